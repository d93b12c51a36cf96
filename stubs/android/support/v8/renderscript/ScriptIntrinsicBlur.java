// Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur (support RenderScript, not served by any Maven
// registry): a Gaussian blur of the input allocation into the output one, done in plain Java.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here; the library's create throws for elements other than 8-bit one-
     * or four-channel ones.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /**
     * Runs at once on the calling thread; the library queues the work on the RenderScript context.
     */
    public void forEach(Allocation output) {
        int width = input.getType().getX();
        int height = input.getType().getY();
        float[] kernel = kernel(radius);
        int[] pass = new int[input.pixels.length];
        blur(input.pixels, pass, width, height, kernel, 1, width);
        blur(pass, output.pixels, height, width, kernel, width, 1);
    }

    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4436f * radius + 0.5f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    // one 1-D pass: along lines of `length` pixels stepping `step`, `lines` lines `lineStep` apart
    private static void blur(int[] in, int[] out, int length, int lines, float[] kernel, int step, int lineStep) {
        int r = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int c = in[base + j * step];
                    float w = kernel[k + r];
                    a += w * (c >>> 24);
                    red += w * ((c >> 16) & 0xff);
                    g += w * ((c >> 8) & 0xff);
                    b += w * (c & 0xff);
                }
                out[base + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
