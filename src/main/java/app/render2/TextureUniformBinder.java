/*
 * GL texture filter that loads images from a base directory and feeds per-face uniforms to its
 * shader. The constructor queues texture files and an optional image under basePath. loadTextures
 * must run before bindTextures, because it fills the location arrays and the orientation location
 * that bindTextures writes to. Each bindTextures call sends an orientation code, a texture
 * coordinate or the origin for each location slot, and a unit direction vector for each detected
 * face. Slots beyond faceCount get a zero vector.
 */
package app.render2;

import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;

import app.effect.TextureFilter;
import app.render.RenderParams;
import app.singleton.MediaUtils;

import java.util.ArrayList;

public final class TextureUniformBinder extends TextureFilter {
    public final String basePath;
    public final RenderParams params;
    public int[] angleLocations;
    public final PointF origin = new PointF(0.0F, 0.0F);
    public int orientationLocation;
    public int[] itemLocations;

    @Override
    public final void bindTextures(int paramInt) {
        super.bindTextures(paramInt);
        int faceIndex = 0;
        int i;
        // Orientation is mapped to a shader code: 0 gives 3, 1 gives 1, 2 gives 4, 3 gives 2, and
        // any other value gives 0.
        switch (this.orientation) {
            default:
                i = 0;
                break;
            case 0:
                i = 3;
                break;
            case 1:
                i = 1;
                break;
            case 2:
                i = 4;
                break;
            case 3:
                i = 2;
                break;
        }
        // -1 means the shader has no m_orientation uniform, so nothing is set.
        if (-1 != this.orientationLocation)
            GLES20.glUniform1i(this.orientationLocation, i);
        // itemLocations was sized from params.locations in loadTextures, so each index here has a
        // matching pair.
        for (i = 0; i < this.itemLocations.length; i++) {
            IntPair intPair = ((ArrayList<IntPair>)this.params.locations).get(i);
            // Pairs that point at a face that was not detected get the origin (0,0) instead of a
            // landmark lookup.
            if (intPair.first >= this.faceResult.faceCount) {
                setUniformPoint(this.itemLocations[i], this.origin);
            } else {
                setTexCoords(this.itemLocations[i], intPair.first, intPair.second);
            }
        }
        while (true) {
            PointF point;
            double angle;
            if (faceIndex >= this.angleLocations.length)
                return;
            if (faceIndex >= this.faceResult.faceCount) {
                point = new PointF(0.0F, 0.0F);
                setUniformPoint(this.angleLocations[faceIndex], point);
            } else {
                // direction of the line between landmarks 43 and 46, passed on as a unit vector
                PointF[] landmarks = this.faceResult.landmarks[faceIndex];
                // w is always 1, the length of the (0,1) reference vector.
                double w = Math.sqrt(0.0f * 0.0f + 1.0f * 1.0f);
                double h = Math.sqrt(
                        (landmarks[43].x - landmarks[46].x) * (landmarks[43].x - landmarks[46].x)
                                + (landmarks[43].y - landmarks[46].y)
                                * (landmarks[43].y - landmarks[46].y));
                // With d = p43 - p46, angle = acos(-d.y / |d|). For example, d = (1,0) gives pi/2,
                // no sign flip, then 0, so the vector is (0,1). d = (0,-1) gives 0, then pi/2, so
                // the vector is (1,0).
                angle = (float) Math.acos((0.0f - (landmarks[43].y - landmarks[46].y))
                        / w
                        / h);
                if (0.0f > landmarks[43].x - landmarks[46].x) {
                    angle = -angle;
                }
                angle = -angle + Math.PI / 2.0f;
                point = new PointF((float) Math.sin(angle), (float) Math.cos(angle));
                setUniformPoint(this.angleLocations[faceIndex], point);
            }
            faceIndex++;
        }


    }

    @Override
    public final void loadTextures() {
        super.loadTextures();
        // One uniform named location0, location1, and so on for each entry in params.locations.
        this.itemLocations = new int[((ArrayList)this.params.locations).size()];
        int i;
        for (i = 0; i < ((ArrayList)this.params.locations).size(); i++)
            this.itemLocations[i] = GLES20.glGetUniformLocation(this.programId, "location" + i);
        // One uniform named angle0, angle1, and so on for each of params.angleCount faces.
        this.angleLocations = new int[this.params.angleCount];
        for (i = 0; i < this.params.angleCount; i++)
            this.angleLocations[i] = GLES20.glGetUniformLocation(this.programId, "angle" + i);
        this.orientationLocation = GLES20.glGetUniformLocation(this.programId, "m_orientation");
    }

    public TextureUniformBinder(String paramString, RenderParams paramRenderParams) {
        super(paramString, paramRenderParams.shader);
        this.params = paramRenderParams;
        this.basePath = paramString;
        // Each texture file is resolved as basePath + "/" + name.
        for (int i = 0; i < this.params.textureFiles.length; i++)
            addFileImage(this.basePath + "/" + this.params.textureFiles[i]);
        // imageUri is set only when an image file name is given.
        if (!MediaUtils.isEmpty(this.params.imageFile))
            this.imageUri = Uri.parse(this.basePath + "/" + this.params.imageFile);
        this.decodeOnDemand = true;
    }
}
