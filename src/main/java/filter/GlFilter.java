package filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The adjust screen's GL filter base over GPUImage's filter: program is the linked program once
 * initialised, onDraw() runs before each draw to set uniforms, and setFloat is open to the
 * screen's parameter helpers.
 */
public class GlFilter extends GPUImageFilter {
    public int program;

    public GlFilter() {
        super();
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.program = getProgram();
    }

    /** Sets the filter's uniforms before a draw. */
    public void onDraw() {
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        onDraw();
    }

    @Override
    public void setFloat(int location, float value) {
        super.setFloat(location, value);
    }
}
