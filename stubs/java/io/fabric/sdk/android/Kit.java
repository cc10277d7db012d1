// Stand-in for the crash reporting service's kit base class (io.fabric.sdk.android.Kit), which is
// not served here: the type that Fabric.with accepts.
package io.fabric.sdk.android;

/**
 * Declares none of the real kit's abstract methods.
 */
public abstract class Kit {
}
