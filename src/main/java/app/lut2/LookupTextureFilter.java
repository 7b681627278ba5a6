/*
 * Shader filter whose extra input textures are images packed into one data asset and located
 * through a text index asset. The constructor builds the shader, index and data paths from the
 * lower-cased name and calls loadLookupData. loadLookupData copies the data asset to a temporary
 * cache file, parses the index into TextureIndexEntry records, reads the whole file into
 * textureData and sets textureCount. init must run after that load: it decodes each indexed byte
 * range into a Bitmap and gives it to the texture slot with the same position.
 */
package app.lut2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.camera.render.RenderUtils;

import app.filter.MultiInputFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class LookupTextureFilter extends MultiInputFilter {
    /**
     * Holds the whole data asset; every entry's startPos is an offset into this buffer's contents.
     */
    public ByteBuffer textureData;

    public Vector indexEntries;

    public LookupTextureFilter(Context context, String str) {
        super(context, "filter/fsh/xiuxiuxiu/" + str.toLowerCase() + ".glsl");
        try {
            String tmp = "filter/textures/xiuxiuxiu/" + str.toLowerCase() + ".idx";
            String tmp2 = "filter/textures/xiuxiuxiu/" + str.toLowerCase() + ".dat";
            // Any exception from loading, such as the rethrown NumberFormatException for a bad
            // index number, is swallowed here, so the filter is still built with whatever entries
            // were loaded before the failure.
            this.loadLookupData(tmp, tmp2);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void init() {
        super.init();
        try {
            for (int i = 0; i < this.textureCount; i++) {
                TextureIndexEntry tex = (TextureIndexEntry) this.indexEntries.get(i);
                // The offset is arrayOffset plus startPos, and endPos is passed as the byte count,
                // so the index's third field acts as a length.
                Bitmap bm = BitmapFactory.decodeByteArray(this.textureData.array(), this.textureData.arrayOffset() + tex.startPos, tex.endPos);
                this.textures[i].setBitmap(bm);
            }
        } catch (Exception ex) {
        }
    }

    public final void loadLookupData(String indexFile, String dataFile) {
        // Without a context there is no cache directory or asset access, so nothing loads and
        // indexEntries stays null.
        if (this.context == null) {
            return;
        }
        this.indexEntries = new Vector();

        {
            // The millisecond suffix gives a new name on each call, so the exists check below
            // normally fails and the asset is copied.
            String tempFileName = new StringBuilder().append("tempFile.").append(System.currentTimeMillis()).toString();

            // Copy the data asset into a temporary file in the cache directory
            String path = this.context.getCacheDir().getAbsolutePath();
            File file = new File(path, tempFileName);
            try {
                if (!file.exists()) {
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    file.createNewFile();

                    InputStream in = this.context.getResources().getAssets().open(dataFile);
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte buf[] = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0)
                                out.write(buf, 0, len);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException ex) {
                // A failed copy deletes the partial file, so the exists check below returns early
                // with an empty indexEntries and textureCount unchanged.
                file.delete();
            }

            File f = new File(this.context.getCacheDir().getAbsolutePath(), tempFileName);
            if (!f.exists()) return;

            String indexData = RenderUtils.readAssetText(this.context, indexFile);
            if (indexData != null) {
                // Entries are separated by ';' and fields by ':'. For example "a:0:100;b:100:50"
                // yields two entries, and any entry without exactly three fields is skipped.
                String[] lines = indexData.split(";");

                for (int i = 0; i < lines.length; i++) {
                    String[] items = lines[i].split(":");
                    if (items.length == 3) {
                        int startPos;
                        int endPos;
                        try {
                            startPos = Integer.parseInt(items[1]);
                            endPos = Integer.parseInt(items[2]);
                        } catch (NumberFormatException ex) {
                            f.delete();
                            // The temporary file is removed before the error propagates to the
                            // constructor's catch.
                            throw ex;
                        }

                        TextureIndexEntry labContraInfo = new TextureIndexEntry();

                        labContraInfo.name = items[0];
                        labContraInfo.startPos = startPos;
                        labContraInfo.endPos = endPos;

                        this.indexEntries.add(labContraInfo);
                    }
                }
            }

            // The buffer is sized to the file length. Chunks are put from position 0, so bytes
            // line up with the index offsets.
            this.textureData = ByteBuffer.allocateDirect((int) f.length());

            byte[] buffer = new byte[512];
            try {
                FileInputStream input = new FileInputStream(f);
                try {
                    int length;
                    while ((length = input.read(buffer)) != -1) {
                        this.textureData.put(buffer, 0, length);
                    }
                } finally {
                    input.close();
                }
            } catch (IOException ex) {
            }

            // The count comes from the parsed entries, not from the data size; init loops over
            // this many slots.
            this.textureCount = indexEntries.size();

            // The temporary copy is removed once its bytes are in memory.
            f.delete();
        }
    }
}
