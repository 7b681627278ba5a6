package lut;

import com.camera.function.main.FilterShop.FilterShop;

import java.io.File;

/**
 * The LUT images of a downloaded filter pack, in files/filter/<group>: one for each filter of the
 * pack, in the pack's order (FilterShop's file names; the thumbnails beside them are not LUTs).
 */
public final class FilterFileLoader {

    public static String[] getFilePaths(String rootPath, String group) {
        return FilterShop.getFilterFilePaths(rootPath, group);
    }

    /** The file names without extension, used as the filters' labels. */
    public static String[] getFileNames(String rootPath, String group) {
        String[] paths = getFilePaths(rootPath, group);
        String[] names = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            String name = new File(paths[i]).getName();
            names[i] = name.substring(0, name.lastIndexOf('.'));
        }
        return names;
    }
}
