/*
 * Owns one GL framebuffer with an RGBA texture attached as its colour output, used as an offscreen
 * target whose texture a later pass can sample. create must run with a current GL context before
 * bind, since both ids stay 0 until then.
 */
package app.filter;

import android.opengl.GLES20;

public final class Framebuffer {
    public int framebuffer;
    public int texture;

    public static void unbind() {
        GLES20.glBindFramebuffer(36160, 0);
    }

    public final void bind() {
        GLES20.glBindFramebuffer(36160, this.framebuffer);
    }

    public final void create(int width, int height) {
        int[] framebufferIds = new int[1];
        int[] textureIds = new int[1];
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(3553, textureIds[0]);
        // Storage is allocated with no pixel data, so the texture's contents are undefined until
        // something is drawn into it.
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, framebufferIds[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, textureIds[0], 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        this.framebuffer = framebufferIds[0];
        this.texture = textureIds[0];
    }
}
