/*
 * Runs a beautify fragment shader, chosen by level, over an input texture. The constructor picks
 * the shader file; draw sets sampling offsets of two texels, binds the texture and renders at the
 * filter's full size. Every level follows the same draw steps, so only the loaded shader differs.
 */
package filter2;

import android.content.Context;
import android.opengl.GLES20;

import app.camera.render.RenderUtils;

import app.filter.GlFilter;

import app.filter.SimpleFilter;

public final class BeautifyFilter extends SimpleFilter {
	public final int level;
	public final float heightScale;
	public final float widthScale;

	private static String shaderPath(int i) {
		// Levels 1 to 4 select shaders a2 to a5; 0 and any other value select a1.
		if (i != 1) {
			if (i != 2) {
				if (i != 3) {
					return i != 4 ? "filter/fsh/beautify/beautify_a1.glsl" : "filter/fsh/beautify/beautify_a5.glsl";
				}
				return "filter/fsh/beautify/beautify_a4.glsl";
			}
			return "filter/fsh/beautify/beautify_a3.glsl";
		}
		return "filter/fsh/beautify/beautify_a2.glsl";
	}

	public BeautifyFilter(Context context, int i) {
		super(context, shaderPath(i));
		this.level = i;
		// Sampling offsets span two texels in each direction.
		this.widthScale = 2.0f;
		this.heightScale = 2.0f;
	}

	@Override
	public final void draw(int i) {
		switch (this.level) {
			case 0:
				clear();
				// For a 720-pixel-wide frame, texelWidthOffset is 2/720 ≈ 0.00278, a step in
				// texture coordinates.
				GlFilter.setUniformFloat(this.program.programId, "texelWidthOffset", this.widthScale / ((float) this.width));
				GlFilter.setUniformFloat(this.program.programId, "texelHeightOffset", this.heightScale / ((float) this.height));
				// Texture id i is bound through texture unit 0 to the shader's sampler location.
				RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
				// The viewport covers the whole output, so the shader writes every pixel.
				GLES20.glViewport(0, 0, this.width, this.height);
				this.buffer.g();
				return;
			case 1:
				clear();
				GlFilter.setUniformFloat(this.program.programId, "texelWidthOffset", this.widthScale / ((float) this.width));
				GlFilter.setUniformFloat(this.program.programId, "texelHeightOffset", this.heightScale / ((float) this.height));
				RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
				GLES20.glViewport(0, 0, this.width, this.height);
				this.buffer.g();
				return;
			case 2:
				clear();
				GlFilter.setUniformFloat(this.program.programId, "texelWidthOffset", this.widthScale / ((float) this.width));
				GlFilter.setUniformFloat(this.program.programId, "texelHeightOffset", this.heightScale / ((float) this.height));
				RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
				GLES20.glViewport(0, 0, this.width, this.height);
				this.buffer.g();
				return;
			case 3:
				clear();
				GlFilter.setUniformFloat(this.program.programId, "texelWidthOffset", this.widthScale / ((float) this.width));
				GlFilter.setUniformFloat(this.program.programId, "texelHeightOffset", this.heightScale / ((float) this.height));
				RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
				GLES20.glViewport(0, 0, this.width, this.height);
				this.buffer.g();
				return;
			default:
				clear();
				GlFilter.setUniformFloat(this.program.programId, "texelWidthOffset", this.widthScale / ((float) this.width));
				GlFilter.setUniformFloat(this.program.programId, "texelHeightOffset", this.heightScale / ((float) this.height));
				RenderUtils.bindTexture(i, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
				GLES20.glViewport(0, 0, this.width, this.height);
				this.buffer.g();
				return;
		}
	}
}
