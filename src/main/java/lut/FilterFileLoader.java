package lut;

import com.camera.function.main.FilterShop.FilterShop;

import java.io.File;
import java.util.Arrays;

/** The LUT images of a downloaded filter pack, in files/filter/<group>, sorted by name. */
public final class FilterFileLoader {

    public static String[] getFilePaths(String rootPath, String group) {
        File[] files = listImages(rootPath, group);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    /** The file names without extension, used as the filters' labels. */
    public static String[] getFileNames(String rootPath, String group) {
        File[] files = listImages(rootPath, group);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            int dot = name.lastIndexOf('.');
            names[i] = dot > 0 ? name.substring(0, dot) : name;
        }
        return names;
    }

    public static File[] listImages(String rootPath, String group) {
        File[] files = new File(FilterShop.resolveLocalDirectory(rootPath, group))
                .listFiles((dir, name) -> name.endsWith(".png") || name.endsWith(".jpg"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
