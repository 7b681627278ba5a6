/*
 * Plays a numbered image sequence as a GL texture whose playback follows face detection. The
 * constructor looks for a pair of archive files under the local root and wraps them in a reader.
 * loadTextures builds the reader's index tables and sets the sound source. updateFrame turns
 * elapsed time into a frame index, decodes that frame from the packed buffer or a numbered PNG,
 * and uploads it into textureId. startTimeMillis, lastFrameIndex, textureId and playState carry
 * state between calls, and resetFrameTime clears them.
 */
package animation;

import app.callback.PathUtils;
import app.effect.IndexedPairTable;
import app.effect.KeyedResourceStore;
import app.effect.TextureFilter;
import app.geometry.VertexCoords;
import app.singleton.MediaUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Pair;

import com.camera.function.main.ui.CameraApplication;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class AnimatedTexture extends TextureFilter {
    public int textureId;
    public IndexedPairTable reader = null;
    /**
     * The value -1 means no frame is uploaded, so the next updateFrame always decodes one.
     */
    public int lastFrameIndex = -1;
    /**
     * The value -1 means the clock is stopped, and updateFrame restarts it at the current time.
     */
    public long startTimeMillis = -1L;
    public int playState = 0;
    public final String rawPath;
    public final Frame spec;

    public AnimatedTexture(Frame spec, String rawPath) {
        super(null,
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.rawPath = rawPath;
        this.spec = spec;
        String inputFileName = spec.baseName;
        // strip the "file://" prefix
        String rootPath = rawPath.substring(7);
        // The reader exists only when a pair of archive files is found; otherwise every frame
        // comes from a separate PNG file.
        Pair inputDataPaths = KeyedResourceStore.findArchiveFiles(rootPath);
        if (inputDataPaths != null) {
            reader = new IndexedPairTable(PathUtils.startPath(rootPath, "/").append((String) inputDataPaths.first).toString(), PathUtils.startPath(rootPath, "/").append((String) inputDataPaths.second).toString());
        }
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
        if (reader != null) {
            try {
                reader.buildIndexTables();
            } catch (IOException ex) {
                // If the index tables cannot be built, the reader is dropped, and updateFrame
                // falls back to PNG files.
                reader = null;
            }
        }
        textureId = -1;
        Frame segmentDef = spec;
        if (false == MediaUtils.isEmpty(segmentDef.fileName) && rawPath.startsWith("file://")) {
            sourceUri = Uri.parse(PathUtils.startPath(rawPath.substring(7), "/").append(segmentDef.fileName).toString());
            looping = segmentDef.looping;
        }
    }

    @Override
    public final int getDuration() {
        return spec.duration;
    }

    @Override
    public final void releaseTextures() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
        super.releaseTextures();
    }

    @Override
    public final void resetFrameTime() {
        lastFrameTime = -1L;
        startTimeMillis = -1L;
        lastFrameIndex = -1;
    }

    @Override
    public final void updateFrame() {
        // With no face, the clock resets and playback pauses, and the method returns unless
        // forceContinue is set.
        if (faceResult.faceCount <= 0) {
            startTimeMillis = -1L;
            pause();
            if (!CameraApplication.forceContinue) {
                return;
            }
        }
        Frame segmentDef = spec;
        // This condition reduces to playMode == 0, because a zero playMode already makes the first
        // part true.
        if ((1 != segmentDef.playMode || !faceResult.hasFace()) && segmentDef.playMode == 0) {
            faceResult.update();
        }
        boolean validFacePose = faceResult.isReady();
        // If the face is lost without holdLast, playback stops and the clock resets, so frame 0 is
        // chosen below. With holdLast, playback that was already running keeps going, while a
        // paused sequence stays paused.
        if (!validFacePose && !segmentDef.holdLast) {
            playState = 0;
            pause();
            startTimeMillis = -1L;
        } else if (!validFacePose && playState == 1) {
            playState = 1;
            play();
        } else if (validFacePose) {
            playState = 1;
            play();
        } else {
            playState = 0;
            pause();
        }
        if (startTimeMillis == -1L) {
            startTimeMillis = System.currentTimeMillis();
        }
        // Integer division gives the frame index, for example 250 ms elapsed at 40 ms per frame
        // gives frame 6.
        int fillState = (int) ((System.currentTimeMillis() - startTimeMillis) / segmentDef.frameTimeMillis);
        // With frameCount 10 at 40 ms per frame, 400 ms gives index 10, so the sequence has ended.
        // Looping restarts the clock at frame 0. Otherwise the texture is dropped and the method
        // returns unless forceContinue is set.
        if (fillState >= segmentDef.frameCount) {
            if (!segmentDef.looping) {
                startTimeMillis = -1L;
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
                lastFrameIndex = -1;
                playState = 0;
                if (!CameraApplication.forceContinue) {
                    return;
                }
            }
            startTimeMillis = System.currentTimeMillis();
            fillState = 0;
        }
        // A negative index occurs if the system clock moved backwards, and it is clamped to the
        // first frame.
        if (fillState < 0) {
            fillState = 0;
        }
        // The frame is already on the texture, so nothing needs decoding.
        if (lastFrameIndex == fillState) {
            return;
        }
        // restart the sound track together with the first frame
        if (fillState == 0 && segmentDef.restartAudio) {
            MediaPlayer player = mediaPlayer;
            if (player != null && 3 == playerState) {
                player.seekTo(0);
            }
        }
        IndexedPairTable table = reader;
        Bitmap bitmap = null;
        Bitmap decoded;
        if (table != null && fillState >= 0) {
            try {
                // firstIndices holds each frame's byte offset and secondIndices its length, with
                // -1 marking a missing entry. A bad index or a frame too large for memory also
                // gives null, which triggers the file fallback.
                int[] firstIndices = table.firstIndices;
                if (fillState < firstIndices.length) {
                    int offset = firstIndices[fillState];
                    int length = table.secondIndices[fillState];
                    if (offset != -1 && length != -1) {
                        decoded = BitmapFactory.decodeByteArray(((ByteBuffer) table.buffer).array(),
                                ((ByteBuffer) table.buffer).arrayOffset() + offset, length);
                    } else {
                        decoded = null;
                    }
                } else {
                    decoded = null;
                }
            } catch (ArrayIndexOutOfBoundsException | OutOfMemoryError e) {
                decoded = null;
            }
        } else {
            decoded = null;
        }
        if (decoded == null) {
            // fall back to a single numbered image file per frame
            String fullPath = String.format(PathUtils.concat(new StringBuilder(), segmentDef.baseName, "_%03d.png"), Integer.valueOf(fillState));
            String data3 = rawPath;
            if (data3.startsWith("file://")) {
                bitmap = VertexCoords.loadBitmap(data3.substring(7) + "/" + fullPath);
            }
        } else {
            bitmap = decoded;
        }
        if (bitmap != null) {
            textureId = com.bumptech.glide.c_2.v(bitmap, textureId, true);
            // Recording the index lets later calls within the same frame slot skip decoding.
            lastFrameIndex = fillState;
        } else {
            // Without a bitmap, the texture is cleared and the index reset, so the next call tries
            // again.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
            lastFrameIndex = -1;
        }
    }
}
