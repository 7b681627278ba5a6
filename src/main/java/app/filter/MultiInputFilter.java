/*
 * A single-pass shader filter that samples the main input on unit 0 plus textureCount extra
 * textures. Subclasses must set textureCount before init, which sizes the texture and uniform
 * arrays from it; clear binds the extras each frame before draw binds the main input.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

import com.android.billingclient.api.f0_2;
import com.google.android.gms.internal.play_billing.k_2;

public abstract class MultiInputFilter extends SimpleFilter {
    public final Context context;
    /**
     * Starts at 0, so without a change from a subclass, init creates no extra inputs.
     */
    public int textureCount;
    public f0_2[] textures;
    public int[] textureLocations;

    @Override
    public void draw(int i) {
        clear();
        RenderUtils.bindTexture(i, 33984, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        k_2.g();
    }

    public MultiInputFilter(Context context, String fragmentShaderPath) {
        super(context, fragmentShaderPath);
        this.context = context;
        this.textureCount = 0;
    }

    @Override
    public final void destroy() {
        this.program.delete();
        f0_2[] textureArr = this.textures;
        int length = textureArr.length;
        int i = 0;
        while (i < length) {
            GLES20.glDeleteTextures(1, new int[]{textureArr[i].e_2}, 0);
            i++;
        }
    }

    @Override
    public void init() {
        super.init();
        this.textures = new f0_2[this.textureCount];
        for (int i = 0; i < this.textureCount; i++) {
            this.textures[i] = new f0_2(4);
        }
        this.textureLocations = new int[this.textureCount];
        for (int i = 0; i < this.textureCount; i++) {
            // Uniforms are numbered from 2: with textureCount 2 the shader's sTexture2 and
            // sTexture3 are looked up; a uniform the shader lacks gives -1, which GL then ignores.
            this.textureLocations[i] = GLES20.glGetUniformLocation(this.program.programId, "sTexture" + (i + 2));
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Extra inputs go to texture units 1..n
        for (int i = 0; i < this.textureCount; i++) {
            RenderUtils.bindTexture(this.textures[i].e_2, i + 33985, this.textureLocations[i], i + 1);
        }
    }
}
