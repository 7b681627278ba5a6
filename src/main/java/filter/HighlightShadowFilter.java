package filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * The adjust screen's highlight / shadow filter (GPUImage's shader): highlights 0..1 darkens the
 * bright parts, shadows 0..1 lifts the dark parts; AdjustParam writes highlights directly.
 */
public class HighlightShadowFilter extends GlFilter {
    public int highlightsLocation;
    public float highlights;
    public int shadowsLocation;
    public float shadows;

    public HighlightShadowFilter(float shadows, float highlights) {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER);
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    public void onInit() {
        super.onInit();
        highlightsLocation = GLES20.glGetUniformLocation(program, "highlights");
        shadowsLocation = GLES20.glGetUniformLocation(program, "shadows");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(highlightsLocation, highlights);
        setFloat(shadowsLocation, shadows);
    }
}
