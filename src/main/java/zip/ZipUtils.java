package zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Reads the entry list of a zip stream and unpacks the listed entries into a folder. */
public final class ZipUtils {
    private ZipUtils() {
    }

    /** Entry name → uncompressed size (-1 when the zip does not say) of every file entry. */
    public static HashMap readEntries(InputStream stream) throws IOException {
        HashMap<String, Long> entries = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(stream);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                entries.put(entry.getName(), entry.getSize());
            }
        }
        return entries;
    }

    /** Writes each entry named in entries under dir, keeping its path; others are skipped. */
    public static void extract(InputStream stream, File dir, HashMap entries) throws IOException {
        ZipInputStream zip = new ZipInputStream(stream);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File target = new File(dir, entry.getName());
            // Entries may not leave the folder
            if (entry.isDirectory() || !entries.containsKey(entry.getName())
                    || !target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                continue;
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
