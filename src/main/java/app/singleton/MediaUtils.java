/*
 * Static helpers shared by camera and gallery code: grouping images into folder albums, feedback
 * file paths, plain-text file reading and writing, index checks that throw with descriptive
 * messages, an iterative linear solver, dp-to-pixel conversion, and in-place RectF rotation and
 * scaling. None of the helpers keeps state between calls. Of the public static fields, only
 * retryCount is read here, through getRetryCount.
 */
package app.singleton;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.Pair;

import app.callback.PathUtils;

import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import album.AlbumItem;

import favorite.FavoriteList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class MediaUtils {

    public static Context appContext;
    public static volatile boolean enabled = true;
    public static int retryCount = 2;
    public static long timeoutMillis = 30000;
    public static int maxRetries = 3;
    public static long lastTime;
    public static boolean running;
    public static boolean paused;
    public static boolean initialized;
    public static boolean clickPending, selectPending;
    public static Boolean cachedFlag;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // Groups images into albums named after their parent folder
    public static ArrayList buildAlbumList(Context context, ArrayList images) {
        // The favourites album and the all-pictures album always come first, in that order. Folder
        // albums follow in order of first appearance.
        ArrayList albums = new ArrayList<>();
        albums.add(new AlbumItem(context.getResources().getString(R.string.my_favorite), FavoriteList.images));
        albums.add(new AlbumItem(context.getResources().getString(R.string.all_pictures), images));
        if (!images.isEmpty()) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                String path = ((Image) images.get(i)).path;
                String[] parts;
                String folder;
                // The folder is the second-to-last path segment. For example,
                // /storage/DCIM/Camera/a.jpg splits into an empty string, storage, DCIM, Camera
                // and a.jpg, giving Camera. Paths with fewer than two segments get an empty folder
                // and are left out of folder albums.
                if (path != null && path.length() > 0 && (parts = path.split(File.separator)).length >= 2) {
                    folder = parts[parts.length - 2];
                } else {
                    folder = "";
                }
                if (folder != null && folder.length() > 0) {
                    AlbumItem album = null;
                    if (!albums.isEmpty()) {
                        int albumCount = albums.size();
                        // A linear search by name over every album, the two fixed ones included,
                        // so building the list grows quadratically with the number of folders.
                        for (int j = 0; j < albumCount; j++) {
                            AlbumItem candidate = (AlbumItem) albums.get(j);
                            if (folder.equals(candidate.name)) {
                                album = candidate;
                                break;
                            }
                        }
                    }
                    if (album == null) {
                        album = new AlbumItem();
                        album.name = folder;
                        albums.add(album);
                    }
                    Image image = (Image) images.get(i);
                    if (image != null) {
                        String imagePath = image.path;
                        if (imagePath != null && imagePath.length() > 0) {
                            // A folder album starts with no image list; the list is created when
                            // the first image is added.
                            if (album.images == null) {
                                album.images = new ArrayList<>();
                            }
                            album.images.add(image);
                        }
                    }
                }
            }
        }
        return albums;
    }

    public static String getFeedbackDir(Context context) {
        // Feedback files live in a FeedBack folder under the app's external files directory.
        return context.getExternalFilesDir(null) + "/FeedBack";
    }

    public static String getFeedbackFile(Context context, String fileName) {
        return getFeedbackDir(context) + "/" + fileName;
    }

    public static void createFileIfAbsent(String dirPath, String fileName) {
        try {
            File file = new File(dirPath);
            // Missing parent folders are created first. An IOException is printed, not rethrown,
            // so callers get no sign of failure.
            if (!file.exists()) {
                file.mkdirs();
            }
            File newFile = new File(dirPath + "/" + fileName);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        String message;
        // Accepts 0 <= start <= end <= size, and the start is reported before the end. For
        // example, start=2, end=1, size=5 yields the message that end index (1) must not be less
        // than start index (2).
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, size, "end index");
            } else {
                message = String.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkIndex(int index, int size) {
        String message;
        if (index >= 0 && index < size) {
            return;
        }
        // A negative size is detected only when the index itself is non-negative, and it then
        // raises IllegalArgumentException instead.
        if (index < 0) {
            message = String.format("%s (%s) must not be negative", "index", Integer.valueOf(index));
        } else if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        } else {
            message = String.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Builds, rather than throws, the message for an out-of-range position; only a negative size
     * throws here.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", desc, Integer.valueOf(index));
        }
        if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
        return String.format("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and any IOException from close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    // Iterative solver, at most 50 rounds, stops once the change is small
    public static void solveLinearSystem(float[][] matrix, float[] result, float[] rhs) {
        // Jacobi iteration from a zero start: each sweep computes every unknown from the previous
        // sweep's values, so the matrix diagonal must be nonzero. The loop ends after 50 sweeps,
        // or once the error value that PathUtils.accumulate builds from each entry's old and new
        // values falls below 0.01. Either way, result holds the last sweep.
        int length = result.length;
        float[] previous = new float[length];
        float sum = 0.0f;
        for (int i = 0; i < 50; i++) {
            for (int row = 0; row < length; row++) {
                sum = 0.0f;
                for (int col = 0; col < row; col++) {
                    sum += matrix[row][col] * previous[col];
                }
                for (int col = row + 1; col < length; col++) {
                    sum += matrix[row][col] * previous[col];
                }
                result[row] = (rhs[row] - sum) / matrix[row][row];
            }
            float error = 0.0f;
            for (int k = 0; k < length; k++) {
                float current = result[k];
                float last = previous[k];
                error = PathUtils.accumulate(current, last, current - last, error);
            }
            if (error < 0.01f) {
                break;
            }
            // The copy happens only when another sweep follows, so previous lags result by exactly
            // one sweep.
            System.arraycopy(result, 0, previous, 0, length);
        }
    }

    public static void writeTextFile(String text, String dir, String fileName) {
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(dir, fileName);
            // The file is overwritten, not appended to. Failures are printed and swallowed, so
            // callers cannot tell whether the write succeeded.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(text);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            e.toString();
        } finally {
            closeQuietly(bufferedWriter);
        }
    }

    public static String readFileText(String dir, String fileName) {
        String result = null;
        try {
            File file = new File(dir, fileName);
            // Reads with the platform default charset and joins lines with no separator, so a file
            // holding a, a newline, then b returns ab. Returns null when the file is missing or
            // reading fails.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
            }
            result = stringBuffer.toString();
            bufferedReader.close();
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest integer: 11 dp at
        // density 2.75 is 30.25, giving 30. Uses the system display metrics, whereas
        // dpToPxWithContext uses those of the given context.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void rotateRect(RectF rect, float pivotX, float pivotY, float degrees) {
        // Moves the rect so that its centre turns about the pivot by the given degrees; its size
        // and axis alignment stay the same. Example: centre (10, 0), pivot (0, 0) and 90 degrees
        // give sin 1 and cos 0, a new centre of (0, 10), and an offset of (-10, 10).
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float dx = centerX - pivotX;
        float dy = centerY - pivotY;
        rect.offset((((dx * cos) + pivotX) - (dy * sin)) - centerX, ((dx * sin) + ((dy * cos) + pivotY)) - centerY);
    }

    public static void scaleRect(RectF rect, float scale) {
        float width = rect.width();
        float height = rect.height();
        // Each side moves out by half the size change, keeping the centre fixed: width 100 at
        // scale 1.2 gives dx 10. A scale below 1 shrinks the rect.
        float dx = ((scale * width) - width) / 2.0f;
        float dy = ((scale * height) - height) / 2.0f;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

}
