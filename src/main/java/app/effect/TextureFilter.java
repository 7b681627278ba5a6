package app.effect;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Pair;

import app.callback.PathUtils;
import app.singleton.MediaUtils;

import coords.VertexCoords;

import subtitle.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class TextureFilter extends VideoPlayer {
    // GL_TEXTURE3 to GL_TEXTURE10
    public static final int[] TEXTURE_UNITS;
    /**
     * When true, loadTextures builds each texture straight from the decoded image. When false, it
     * builds a placeholder texture and queues the decoded image to replace it.
     */
    public boolean decodeOnDemand;
    /**
     * Null when the folder has no archive or its index fails to build; images then load from their
     * own paths.
     */
    public BufferBitmapStore assetArchive;
    /**
     * Created lazily by the add methods. It must hold at most eight entries, since each index
     * addresses the eight-slot arrays.
     */
    public ArrayList imagePaths;
    /**
     * Wall-clock milliseconds of the last draw; resetFrameTime sets it to -1 until the next frame
     * is drawn.
     */
    public long lastFrameTime;
    /**
     * Soft references let decoded images be dropped under memory pressure and rebuilt by
     * loadTextures.
     */
    public final ArrayList cachedBitmaps;
    public final int[] textureIds;
    public final int[] textureLocations;
    public final float[] texCoords;

    static {
        int[] texture_units = new int[8];
        texture_units[0] = 33987;
        texture_units[1] = 33988;
        texture_units[2] = 33989;
        texture_units[3] = 33990;
        texture_units[4] = 33991;
        texture_units[5] = 33992;
        texture_units[6] = 33993;
        texture_units[7] = 33994;
        TEXTURE_UNITS = texture_units;
    }

    public TextureFilter(final String s, final String s2) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", s2);
        // The two-argument parent constructor leaves VideoPlayer's fields at Java defaults, so
        // they are set here; activePlayers in particular must exist before play adds to it.
        this.looping = false;
        this.wantsPlay = false;
        this.state = 0;
        this.mediaPlayer = null;
        this.activePlayers = new HashSet();
        this.textureLocations = new int[8];
        this.textureIds = new int[8];
        this.cachedBitmaps = new ArrayList();
        this.decodeOnDemand = false;
        this.assetArchive = null;
        this.lastFrameTime = -1L;
        this.texCoords = new float[2];
        // Eight null entries are added so that later ArrayList.set(i, ...) calls are in range; set
        // on an empty list would throw.
        for (int i = 0; i < 8; ++i) {
            this.textureIds[i] = -1;
            this.cachedBitmaps.add(null);
        }
        // When a folder is given and KeyedResourceStore finds an archive pair in it, both file
        // names are resolved against the folder to build the BufferBitmapStore.
        if (!MediaUtils.isEmpty(s)) {
            final Pair pair = KeyedResourceStore.findArchiveFiles(s);
            if (pair != null) {
                this.assetArchive = new BufferBitmapStore(PathUtils.startPath(s, "/").append((String) pair.first).toString(), PathUtils.startPath(s, "/").append((String) pair.second).toString());
            }
        }
    }

    public final void addAssetImage(final String s) {
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList();
        }
        this.imagePaths.add("assets://".concat(s));
    }

    public final void addFileImage(final String s) {
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList();
        }
        this.imagePaths.add("file://" + s);
    }

    /**
     * Safe to call from any thread that has a bitmap ready: it only queues a kind 0 DeferredAction
     * under the pendingTasks lock, and the slot lookup and texture swap happen when the queue is
     * drained.
     */
    public final void queueBitmap(final String s, final Bitmap bitmap) {
        DeferredAction action = new DeferredAction();
        action.owner = this;
        action.value = s;
        action.payload = bitmap;
        synchronized (this.pendingTasks) {
            this.pendingTasks.addLast(action);
        }
    }

    @Override
    public void resetFrameTime() {
        this.lastFrameTime = -1L;
    }

    @Override
    public void bindTextures(final int n) {
        // The parent binds its own inputs first. Each live slot i then goes to texture unit i + 3,
        // and its sampler uniform gets the matching index i + 3.
        super.bindTextures(n);
        for (int i = 0; i < 8; ++i) {
            if (this.textureIds[i] != -1) {
                GLES20.glActiveTexture(TextureFilter.TEXTURE_UNITS[i]);
                GLES20.glBindTexture(3553, this.textureIds[i]);
                GLES20.glUniform1i(this.textureLocations[i], i + 3);
            }
        }
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        if (this.assetArchive != null) {
            try {
                // If the index cannot be read, the archive is dropped and images load from their
                // own paths.
                this.assetArchive.buildIndexTables();
            }
            catch (IOException ex) {
                this.assetArchive = null;
            }
        }
        for (int i = 0; i < 8; ++i) {
            // Slot i reads uniform inputImageTexture(i + 2), so slot 0 is inputImageTexture2.
            this.textureLocations[i] = GLES20.glGetUniformLocation(this.programId, "inputImageTexture" + (i + 2));
        }
        if (this.imagePaths == null) {
            return;
        }
        for (int i = 0; i < this.imagePaths.size(); ++i) {
            // A slot is decoded only when it has never been cached or its soft reference was
            // cleared; otherwise the final branch reuses the cached bitmap.
            if (this.cachedBitmaps.get(i) == null || ((SoftReference) this.cachedBitmaps.get(i)).get() == null) {
                Bitmap placeholder = Filter.PLACEHOLDER;
                if (!this.decodeOnDemand) {
                    // show the placeholder now, the real image is swapped in later
                    this.textureIds[i] = com.bumptech.glide.c_2.v(placeholder, -1, false);
                    if (this.assetArchive != null) {
                        // array() is the archive's whole backing array, so the entry's offset is
                        // shifted by arrayOffset. For example, entry (100, 2048) with arrayOffset
                        // 16 decodes 2048 bytes starting at 116.
                        final byte[] array = this.assetArchive.data.array();
                        String substring = null;
                        if (((String) this.imagePaths.get(i)).startsWith("http://")) {
                            substring = ((String) this.imagePaths.get(i)).substring(7);
                        }
                        else {
                            substring = ((String) this.imagePaths.get(i)).substring(7);
                        }
                        final String s = substring;
                        final BufferBitmapStore assetArchive = this.assetArchive;
                        final Pair<Integer, Integer> value = assetArchive.entries.get(AppUtils.fileName(s));
                        Pair<Integer, Integer> pair;
                        if (value == null) {
                            pair = null;
                        }
                        else {
                            pair = new Pair<>(value.first + assetArchive.data.arrayOffset(), value.second);
                        }
                        // A name missing from the archive queues nothing, which leaves the
                        // placeholder texture in place.
                        if (pair != null) {
                            this.queueBitmap((String) this.imagePaths.get(i), BitmapFactory.decodeByteArray(array, (int) pair.first, (int) pair.second));
                        }
                    }
                    else {
                        final String s2 = (String) this.imagePaths.get(i);
                        Bitmap bitmap = null;
                        // Without the archive, an http path has no source, so null is queued and
                        // the placeholder texture stays.
                        if (s2.startsWith("http://")) {
                            bitmap = null;
                        }
                        else if (s2.startsWith("file://")) {
                            bitmap = VertexCoords.loadBitmap(s2.substring(7));
                        }
                        else if (s2.startsWith("assets://")) {
                            final String substring4 = s2.substring(9);
                            final AssetManager assets = com.camera.function.main.ui.CameraApplication.instance.getAssets();
                            try (InputStream in = assets.open(substring4)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                            catch (IOException ex2) {
                                bitmap = null;
                            }
                        }
                        // The image is already decoded at this point; only its texture swap waits
                        // for the next drain of pendingTasks.
                        this.queueBitmap(s2, bitmap);
                    }
                }
                else {
                    // On the on-demand path the texture is built right away from the decoded
                    // image, using Filter.PLACEHOLDER only when decoding gives null, and nothing
                    // is queued.
                    Bitmap placeholder2 = null;
                    if (((String) this.imagePaths.get(i)).startsWith("assets://")) {
                        final String substring5 = ((String) this.imagePaths.get(i)).substring(9);
                        final AssetManager assets2 = com.camera.function.main.ui.CameraApplication.instance.getAssets();
                        try (InputStream in = assets2.open(substring5)) {
                            placeholder2 = BitmapFactory.decodeStream(in);
                        }
                        catch (IOException ex3) {
                            placeholder2 = null;
                        }
                    }
                    else if (((String) this.imagePaths.get(i)).startsWith("file://")) {
                        final String substring6 = ((String) this.imagePaths.get(i)).substring(7);
                        if (this.assetArchive != null) {
                            placeholder2 = this.assetArchive.decodeBitmap(AppUtils.fileName(substring6));
                        }
                        else {
                            placeholder2 = VertexCoords.loadBitmap(substring6);
                        }
                    }
                    else if (((String) this.imagePaths.get(i)).startsWith("http://") && this.assetArchive != null) {
                        final String s3 = ((String) this.imagePaths.get(i)).substring(7);
                        placeholder2 = this.assetArchive.decodeBitmap(AppUtils.fileName(s3));
                    }
                    if (placeholder2 != null) {
                        placeholder = placeholder2;
                    }
                    this.textureIds[i] = com.bumptech.glide.c_2.v(placeholder, -1, false);
                }
            }
            else {
                this.textureIds[i] = com.bumptech.glide.c_2.v(((SoftReference<Bitmap>) this.cachedBitmaps.get(i)).get(), -1, false);
            }
        }
    }

    @Override
    public void releaseTextures() {
        // Stops the video first, then deletes each texture and resets its id to -1 so bindTextures
        // skips it. Clearing the cache forces a fresh decode on the next loadTextures.
        this.releasePlayer();
        for (int i = 0; i < 8; ++i) {
            if (this.textureIds[i] != -1) {
                GLES20.glDeleteTextures(1, this.textureIds, i);
                this.textureIds[i] = -1;
            }
            this.cachedBitmaps.set(i, null);
        }
        if (this.imagePaths != null) {
            for (String path : (ArrayList<String>) this.imagePaths) {
            }
        }
    }

    @Override
    public final void onDraw(final int n, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        super.onDraw(n, floatBuffer, floatBuffer2);
        this.lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public final void setSize(int width, int height) {
        // Records the output size only, with no call to the parent's setSize.
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public final PointF toClipSpace(final float n, final float n2) {
        final PointF point = new PointF();
        // Maps view pixels to clip space with y flipped. For a 1080 by 1920 view, (540, 480) gives
        // x = 1 - 1 = 0 and y = (1 - 0.25) * 2 - 1 = 0.5, and the top edge maps to y = 1.
        point.x = n * 2.0f / this.viewWidth - 1.0f;
        point.y = (1.0f - n2 / this.viewHeight) * 2.0f - 1.0f;
        return point;
    }

    public final void setTexCoords(final int n, final int n2, final int n3) {
        // n is the uniform location, and n2 and n3 pick a point in view pixels from the coords
        // grid.
        final PointF point = this.coords.points[n2][n3];
        this.texCoords[0] = point.x / this.viewWidth;
        float n4;
        // The point is normalised to 0..1 of the view, with y flipped when flipY is set. For
        // example, (270, 480) in a 1080 by 1920 view gives (0.25, 0.25), or (0.25, 0.75) flipped.
        if (this.flipY) {
            n4 = 1.0f - point.y / this.viewHeight;
        }
        else {
            n4 = point.y / this.viewHeight;
        }
        this.texCoords[1] = n4;
        GLES20.glUniform2fv(n, 1, this.texCoords, 0);
    }
}
