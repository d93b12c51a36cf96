// Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (not served by any Maven registry): the base of the kits Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
