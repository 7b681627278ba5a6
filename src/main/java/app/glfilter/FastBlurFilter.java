/*
 * Runs a ShaderToy blur shader at the output size or, when downsample is set, at a quarter of it
 * (1080x1920 gives 270x480).
 */
package app.glfilter;

import android.content.Context;

public final class FastBlurFilter extends ShaderToyFilter {
    public boolean downsample;

    public FastBlurFilter(Context context) {
        super(context, "filter/fsh/shadertoy/fast_blur.glsl");
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        if (downsample) {
            width /= 4;
            height /= 4;
        }

        this.width = width;
        this.height = height;
    }
}
