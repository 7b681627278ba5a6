package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The feedback payload encoding. A request body is the UTF-8 text in Base64 (no line breaks); an
 * answer is Base64 too, which the caller strips before handing the bytes to decode.
 */
public final class AppContext {
    private AppContext() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
