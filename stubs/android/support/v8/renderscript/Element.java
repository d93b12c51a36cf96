// Stand-in for android.support.v8.renderscript.Element (support RenderScript, not served by any Maven registry):
// the one element kind the app uses, 8-bit RGBA pixels.
package android.support.v8.renderscript;

public class Element {

    static final Element RGBA_8888 = new Element();

    private Element() {
    }
}
