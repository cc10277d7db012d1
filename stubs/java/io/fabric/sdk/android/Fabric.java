// Stand-in for the crash reporting service's entry point (io.fabric.sdk.android.Fabric), which is
// not served here: it accepts the start call and does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns void, unlike the real method, which returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
