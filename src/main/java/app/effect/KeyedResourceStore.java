package app.effect;

import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * A packed archive of an effect folder: an index file ("name:start:length;" entries) and a data
 * file holding the bytes of every entry. entries maps a name to (start, length) in data.
 */
public class KeyedResourceStore {
    public final String indexPath;
    public final String dataPath;
    public HashMap<String, Pair<Integer, Integer>> entries;
    public ByteBuffer data;

    public KeyedResourceStore(String indexPath, String dataPath) {
        this.indexPath = indexPath;
        this.dataPath = dataPath;
    }

    /** The index (.idx) and data (.dat) file names in dir, or null when it holds no archive. */
    public static Pair<String, String> findArchiveFiles(String dir) {
        String[] names = new File(dir).list();
        if (names == null) {
            return null;
        }
        String index = null;
        String data = null;
        for (String name : names) {
            if (name.endsWith(".idx")) {
                index = name;
            } else if (name.endsWith(".dat")) {
                data = name;
            }
        }
        return index != null && data != null ? new Pair<>(index, data) : null;
    }

    /** Reads the index and the data file. */
    public void buildIndexTables() throws IOException {
        this.entries = new HashMap<>();
        File dataFile = new File(this.dataPath);
        byte[] bytes = new byte[(int) dataFile.length()];
        try (FileInputStream in = new FileInputStream(dataFile)) {
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        }
        this.data = ByteBuffer.wrap(bytes);
        String index = new String(Files.readAllBytes(new File(this.indexPath).toPath()), StandardCharsets.UTF_8);
        for (String entry : index.split(";")) {
            String[] fields = entry.trim().split(":");
            if (fields.length == 3) {
                this.entries.put(fields[0], new Pair<>(Integer.parseInt(fields[1]), Integer.parseInt(fields[2])));
            }
        }
    }
}
