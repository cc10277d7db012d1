// Stand-in for the crash reporting service's kit (com.crashlytics.android.Crashlytics), which is
// not served here: a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
