/*
 * Decodes bitmaps from byte ranges inside the inherited data buffer, finding each range by key in
 * the inherited entries map.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.util.HashMap;

public final class BufferBitmapStore extends KeyedResourceStore {

    public final Bitmap decodeBitmap(String key) {
        Pair pair = (Pair) ((HashMap) this.entries).get(key);
        // An unknown key gives null instead of throwing.
        if (pair == null) {
            return null;
        }
        byte[] bytes = data.array();
        int offset = data.arrayOffset();
        // The pair is read as (start within the buffer, length), and the backing array offset is
        // added so decoding starts at the entry's first byte.
        return BitmapFactory.decodeByteArray(bytes,
                ((Integer) pair.first).intValue() + offset,
                ((Integer) pair.second).intValue());
    }

    public BufferBitmapStore(String path, String name) {
        super(path, name);
    }
}
