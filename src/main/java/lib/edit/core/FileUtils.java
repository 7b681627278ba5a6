package lib.edit.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** LUT files of the filter store groups in a folder. */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The paths of the LUT files of one group ("filter_lut_" + group + ...) directly in the
     * folder, sorted by name; empty when there are none.
     */
    public static String[] listLutFiles(String dirPath, String group) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith("filter_lut_" + group)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        return paths.toArray(new String[0]);
    }
}
