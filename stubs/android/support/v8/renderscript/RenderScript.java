// Stand-in for android.support.v8.renderscript.RenderScript (support RenderScript, not served by any Maven registry):
// only the members the app calls; scripts run in plain Java on the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Frees nothing here; the real one tears down its context.
     */
    public void destroy() {
    }
}
