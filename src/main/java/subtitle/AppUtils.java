/*
 * Static helpers for reading, writing and deleting files, splitting paths, querying screen size,
 * loading drawables with fallbacks, keeping a stored random user id, and converting chat messages
 * to and from JSON. Most methods stand alone. writeLines takes its target from getGlslDir, getUid
 * relies on generateUid and MediaUtils file calls, loadDrawable on getCompatDrawable and the
 * shared sResourceCompatEnabled flag, and lenientFormat on lenientToString. Several methods
 * swallow failures, so callers get null, -1, an empty or partial list, or silently skipped work
 * instead of an exception.
 */
package subtitle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.core.AppContext;
import app.feedback.ChatMessage;
import app.singleton.MediaUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {

    public static Boolean cachedFlag = null;

    /**
     * 读取指定输入流中的文本内容
     * @param inputStream 输入流
     * @return 文本内容
     * @throws IOException
     */
    public static String readStream(FileInputStream inputStream) throws IOException {

        // Lines are re-joined with \n, so \r\n endings become \n and a last line without a newline
        // gains one; an empty stream yields an empty string.
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        final StringBuilder stringBuilder = new StringBuilder();
        String readLine = null;

        while ((readLine = bufferedReader.readLine()) != null) {
            stringBuilder.append(readLine).append("\n");
        }
        // Closing the reader also closes the caller's stream, so that stream cannot be read again
        // afterwards.
        bufferedReader.close();

        return stringBuilder.toString();
    }
    /**
     * 获取指定目录下的 glsl 文件，目录不存在时先创建
     *
     * @param logDir 目录
     * @return glsl 文件，目录不可用时为 null
     */
    public static File getGlslDir(String logDir) {
        // A null path, a path that exists but is not a directory, or a failed mkdirs each give
        // null.
        if (logDir != null) {
            File dir = new File(logDir);
            if (dir.exists()) {
                if (!dir.isDirectory()) {
                    return null;
                }
            } else if (!dir.mkdirs()) {
                return null;
            }
            // Only the directory is ensured and the glsl file itself is not created here; for
            // example "/data/logs" gives the File "/data/logs/glsl".
            File file = new File(logDir + "/glsl");
            return file;
        }
        return null;
    }
    /**
     * 删除指定路径及其子目录下的所有文件和文件夹
     *
     * @param filePath 路径
     */
    public static void deleteRecursive(String filePath) {
        // Any exception is swallowed, so a failure part-way leaves the tree partly deleted with no
        // signal to the caller.
        try {
            File file = new File(filePath);
            // Only directories are handled; a path naming a plain file, or a missing path, is left
            // alone.
            if (file != null && file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files.length > 0) {
                    for (File f : files) {
                        if (f != null && f.exists() && f.isFile()) {
                            f.delete();
                        } else if (f != null && f.exists() && f.isDirectory()) {
                            // Subdirectories are emptied depth-first so that the directory's own
                            // delete can succeed, since File.delete does not remove a non-empty
                            // directory.
                            deleteRecursive(f.getAbsolutePath());
                        }
                    }
                }
                file.delete();
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns the path up to its last separator: "/a/b" gives "/a"; "/a" gives "/", keeping the
     * root; "a/b/" is returned unchanged because it ends in a separator; "abc" and "" have no
     * separator and come back as given.
     */
    public static String parentPath(String path) {
        int length = path.length();
        int lastIndexOf = path.lastIndexOf(47);
        if (lastIndexOf != -1) {
            if (path.charAt(length - 1) == '/') {
                return path;
            }
            if (path.indexOf(47) == lastIndexOf && path.charAt(0) == '/') {
                return path.substring(0, lastIndexOf + 1);
            }
            path = path.substring(0, lastIndexOf);
        }
        return path;
    }

    /**
     * Returns the text after the last slash: "dir/a.mp4" gives "a.mp4", a string without a slash
     * is returned whole, and one ending in a slash gives "".
     */
    public static String fileName(String uri) {
        int lastIndexOf = uri.lastIndexOf("/");
        return lastIndexOf < 0 ? uri : uri.substring(lastIndexOf + 1, uri.length());
    }

    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getSize reports the area available to the app, which can be smaller than the physical
        // display; getRealScreenHeight uses getRealSize for the full height.
        defaultDisplay.getSize(point);
        return point.y;
    }
    public static Drawable loadDrawable(Context packageContext, Context resourceContext,
                                        int uid, Resources.Theme theme) {
        try {
            // The AppCompat path is tried first while the shared flag allows it; a
            // NotFoundException there falls through to the ResourcesCompat lookup below.
            if (sResourceCompatEnabled) {
                return getCompatDrawable(resourceContext, uid, theme);
            }
        } catch (NoClassDefFoundError ignore) {
            // Once the AppCompat classes are found to be missing, the volatile flag turns that
            // path off for every later call in the process.
            sResourceCompatEnabled = false;
        } catch (IllegalStateException e) {
            // 资源来自其他包时改用 ContextCompat 加载
            if (!packageContext.getPackageName().equals(resourceContext.getPackageName())) {
                // An IllegalStateException is recovered only when the resource context belongs to
                // another package; otherwise it is rethrown to the caller.
                return ContextCompat.getDrawable(resourceContext, uid);
            }
            throw e;
        }
        catch (Resources.NotFoundException e) {

        }
            // The fallback uses the resource context's own theme when none is given.
            if (theme == null) {
                theme = resourceContext.getTheme();
            }
            return ResourcesCompat.getDrawable(resourceContext.getResources(), uid,
                    theme);

    }

    public static volatile boolean sResourceCompatEnabled = true;

    public static String generateUid() {
        String uid = "";
        ArrayList<String> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer("");
        // Appends 20 independent random decimal digits, so an id such as one starting with 0 keeps
        // its leading zeros.
        for (int i = 0; i < 20; i++) {
            sb.append((int) (Math.random() * 10));
        }
        uid = sb.toString();
        if (list.contains(uid)) {
            generateUid();
            return "";
        }
        list.add(uid);
        return uid;
    }

    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService( Context.WINDOW_SERVICE );
        if( windowManager == null ) {
            return -1;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the areas taken by system decorations, unlike getSize in
        // getScreenHeight.
        defaultDisplay.getRealSize( point );
        return point.y;
    }

    /**
     * 获取真实的屏幕宽度（像素）
     */
    public static int getRealScreenWidth() {
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService( Context.WINDOW_SERVICE );
        if( windowManager == null ) {
            return -1;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize( point );
        return point.x;
    }

    public static String getUid(Context context) {
        String feedbackDir = MediaUtils.getFeedbackDir(context);
        File file = new File(MediaUtils.getFeedbackDir(context), ".uid.txt");
        // On first use the id file is created and a fresh id is generated and written; an empty id
        // is returned without being written.
        if (!file.exists()) {
            MediaUtils.createFileIfAbsent(feedbackDir, ".uid.txt");
            String uid = generateUid();
            if (!TextUtils.isEmpty(uid)) {
                MediaUtils.writeTextFile(uid, feedbackDir, ".uid.txt");
            }
            return uid;
        }
        // Later calls read the stored text back instead of generating a new id, so the id stays
        // the same across runs while the file exists.
        return MediaUtils.readFileText(feedbackDir, ".uid.txt");
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Each element needs content, source, time and read keys; source is read as a string and
     * converted, so the numeric source written by toJsonArray parses back.
     */
    public static  ArrayList<ChatMessage> parseMessages(String jsonString) {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        try {
            // 解析 JSON 字符串
            JSONArray jsonArray = new JSONArray(jsonString);

            // 遍历 MessageList 数组，逐一创建 Message 对象并添加到列表中
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject messageObj = jsonArray.getJSONObject(i);

                // 创建 Message 对象，并将其添加到列表中
                ChatMessage message = new ChatMessage();
                message.content = messageObj.getString("content");
                message.type = Integer.valueOf(messageObj.getString("source"));
                message.time = messageObj.getString("time");
                message.read = messageObj.getBoolean("read");
                messages.add(message);
            }
        } catch (JSONException e) {
            // A JSONException ends parsing but keeps the messages built before the bad element,
            // and invalid JSON gives an empty list; a non-numeric source throws
            // NumberFormatException out of the method, since only JSONException is caught.
            e.printStackTrace();
        }
        return messages;
    }
    public static ArrayList<ChatMessage> parseMessagesWithDate(String jsonString)  {
        // Formats in the device's default time zone and locale, so the same timestamp can display
        // differently on different devices.
        final DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        ArrayList<ChatMessage> messages = new ArrayList<>();
        try {
            // 解析 JSON 字符串
            JSONArray jsonArray = new JSONArray(jsonString);

            // 遍历 MessageList 数组，逐一创建 Message 对象并添加到列表中
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject messageObj = jsonArray.getJSONObject(i);

                // 创建 Message 对象，并将其添加到列表中
                ChatMessage message = new ChatMessage();
                message.content = messageObj.getString("content");
                message.type = Integer.valueOf(messageObj.getString("source"));
                // time must be an epoch-millisecond count in string form; the raw value goes into
                // timestamp and a formatted copy into time.
                Long time = Long.parseLong(messageObj.getString("time"));
                message.timestamp =time;
                message.time = format1.format(new Date(time));
                Date date= new Date(time);
                date.toString();
                // Messages in this format are always marked unread; any read key in the input is
                // ignored.
                message.read = false;
                messages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }


    /**
     * Writes the formatted time string and the numeric type under source, the layout parseMessages
     * reads back, not the raw milliseconds parseMessagesWithDate expects.
     */
    public static JSONArray toJsonArray(ArrayList<ChatMessage> messages) {
        JSONArray jsonArray = new JSONArray();

        // 遍历 ArrayList，逐一创建 JSONObject 对象并添加到 JSONArray 中
        for (int i = 0; i < messages.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", messages.get(i).content);
                jsonObject.put("time", messages.get(i).time);
                jsonObject.put("source", messages.get(i).type);
                jsonObject.put("read", messages.get(i).read);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // A failure drops only this message; the remaining messages are still added.
                e.printStackTrace();
            }
        }

        return jsonArray;
    }
    public static Drawable getCompatDrawable(Context context, int resId, Resources.Theme theme) {
        // set theme if defined
        if (theme != null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            // Applying the theme's resource configuration to the wrapper resolves the drawable
            // against the same configuration as the theme.
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }

        // delegate to AppCompatResources
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Returns the first capture group of the first match, or null if there is no match.
     *
     * @param input  String to match against the pattern.
     * @param pattern Pattern to match against.
     * @return Matched group.
     */
    public static String matchGroup(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        // The pattern must define at least one capture group, otherwise group(1) throws an
        // IndexOutOfBoundsException.
        return matcher.find() ? matcher.group(1) : null;
    }

    public static void writeLines(String logDir, ArrayList<String> lines) {
        BufferedOutputStream fileOutStream = null;
        try {
            // The target is always logDir/glsl; when the directory cannot be used, the thrown
            // Exception is caught below, so nothing is written and no error reaches the caller.
            File file = getGlslDir(logDir);
            if (file == null) {
                throw new Exception("create file failed");
            }
            // FileOutputStream truncates an existing file, so each call replaces the previous
            // contents.
            fileOutStream = new BufferedOutputStream(new FileOutputStream(file));
            for (int i = 0; i < lines.size(); i++) {
                // Bytes use the platform default charset, and every line, the last one included,
                // ends with \n.
                fileOutStream.write(lines.get(i).getBytes());
                fileOutStream.write("\n".getBytes());
            }
        } catch (Exception e) {

        } finally {
            MediaUtils.closeQuietly(fileOutStream);
        }
    }

    public static String concatIntString(final int param1, final String param2) {

        // The string comes first, so concatIntString(5, "id") returns "id5".
        return param2 + param1 ;

    }

    /**
     * Replaces each %s with the next argument in order, and other % sequences are copied as-is:
     * ("%s-%s", 1) gives "1-%s" because unused placeholders stay, and ("x=%s", 1, 2) gives "x=1
     * [2]" because spare arguments are appended in brackets.
     */
    public static String lenientFormat(
            String template, Object... args) {
        // Reserves 16 characters per argument on top of the template length, which reduces buffer
        // growth during appends.
        int defaultStringBuilderSize = 16;

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + (args.length
                * defaultStringBuilderSize));
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(lenientToString(args[i++]));
            // Skips the two-character placeholder so the next search starts after it.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(lenientToString(args[i++]));
            while (i < args.length) {
                builder.append(", ");
                builder.append(lenientToString(args[i++]));
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /** Helper to lenientFormat to call toString on an arg, taking care of null and exceptions.  */
    public static String lenientToString(Object o) {
        // A null argument prints as null instead of throwing.
        if (o == null) {
            return "null";
        }
        try {
            return o.toString();
        } catch (Exception e) {
            // Default toString() behavior - see Object.toString()
            String objectToString =
                    o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
            Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                            Level.WARNING,
                                            "com.google.common.base.Strings",
                                            "lenientToString",
                                            "Exception during lenientFormat for " + objectToString,
                                            e);
            // A throwing toString is logged and replaced with a marker such as <com.x.Foo@1b2c3d
            // threw java.lang.IllegalStateException>, so one bad argument does not abort
            // formatting.
            return "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }
    }

}
