/*
 * Refraction shader filter whose setup depends on the id passed in; only id 11 reserves one extra
 * texture and fills it from an asset after the base init.
 */
package app.glfilter;

import android.content.Context;

/**
 * @noinspection SameParameterValue
 */
public final class RefractionFilter extends ShaderToyFilter {

    public final int filterId;

    /**
     * filterId is kept so init can pick its setup; any id other than 11 leaves textureCount at its
     * inherited value.
     */
    public RefractionFilter(Context context, String fragmentShader, int filterId) {
        super(context, fragmentShader);
        this.filterId = filterId;
        // Id 11 samples one extra texture, which init loads into slot 0.
        if (filterId == 11) {
            this.textureCount = 1;
        }
    }
    
    @Override
    public void init() {
        switch (filterId) {
            case 11:
                super.init();
                textures[0].load(context, "filter/textures/refraction.png");
                return;
            default:
                super.init();
                return;
        }
    }
}
