package app.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers of the app, by path: names of a path, existence, listing a folder (one level,
 * optionally sorted), creating and deleting files (PathUtils deletes folders).
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** The last part of the path, e.g. "a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int i = path.lastIndexOf(File.separatorChar);
        return i == -1 ? path : path.substring(i + 1);
    }

    /** The file name without its extension, e.g. "a/b/c.jpg" gives "c". */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    /**
     * The files and folders directly in the folder, sorted by the comparator when one is given;
     * an empty list when the path is no folder.
     */
    @SuppressWarnings("unchecked")
    public static List<File> listFiles(String dirPath, Comparator comparator) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            Collections.addAll(list, files);
            if (comparator != null) {
                Collections.sort(list, comparator);
            }
        }
        return list;
    }

    /** Creates the file and its parent folders when missing; true when the file exists after. */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file; true when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || (file.isFile() && file.delete());
    }
}
