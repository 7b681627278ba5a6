/*
 * Builds two lookup arrays that hold each entry's pair values, indexed by a three-digit number
 * taken from the entry's key. The inherited index tables are built first. One pass over the keys
 * finds the largest number to size the arrays, and a second pass fills them. Slots with no
 * matching key keep -1.
 */
package app.effect;

import android.util.Pair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class IndexedPairTable extends KeyedResourceStore {
    public int[] firstIndices;
    public int[] secondIndices;

    @Override
    public final void buildIndexTables()
            throws IOException {
        // The superclass has to fill entries first, because both passes below read it.
        super.buildIndexTables();
        int maxIndex = 0;
        Iterator<String> iterator = ((Set<String>) ((HashMap) entries).keySet()).iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int length = key.length();
            // Takes the three characters that begin seven from the end, so keys need at least
            // seven characters; e.g. "img012.png" (length 10) gives "012.png", then "012", which
            // parses to 12.
            key = key.substring(length - 7).substring(0, 3);
            int index = 0;
            // A non-numeric slice leaves index at 0, so such keys share slot 0.
            try {
                index = Integer.parseInt(key);
            } catch (Exception ignored) {
            }
            maxIndex = Math.max(index, maxIndex);
        }
        this.firstIndices = new int[(maxIndex + 1)];
        this.secondIndices = new int[(maxIndex + 1)];
        for (int n = 0; n < this.firstIndices.length; ++n) {
            this.firstIndices[n] = -1;
            this.secondIndices[n] = -1;
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.entries).entrySet()) {
            String key = (String) entry.getKey();
            int length = key.length();
            key = key.substring(length - 7).substring(0, 3);
            int index = 0;
            try {
                index = Integer.parseInt(key);
            } catch (Exception ignored) {
            }
            // This bound check skips negative values such as one parsed from "-12".
            if ((index >= 0) && (index < this.firstIndices.length)) {
                this.firstIndices[index] = ((Integer) ((Pair) entry.getValue()).first).intValue();
                this.secondIndices[index] = ((Integer) ((Pair) entry.getValue()).second).intValue();
            }
        }
    }

    public IndexedPairTable(String path, String name) {
        super(path, name);
    }
}
