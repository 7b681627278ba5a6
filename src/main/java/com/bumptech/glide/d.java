package com.bumptech.glide;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** The app's merged helper class: static helpers that its callers name by letter. */
public class d {

    /** The store's public key for purchase signatures; the sources do not hold it. */
    public static final String BASE64_PUBLIC_KEY = "";

    /** Verifies a purchase's JSON against its signature with the store key. */
    public static boolean p(String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE64_PUBLIC_KEY) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, 0)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, 0));
        } catch (Exception e) {
            throw new IOException("Invalid key or signature", e);
        }
    }

    /** Display name of a filter: GRAY_SCALE gives "Gray Scale", VIGNETTE_FILTER "Vignette". */
    public static String g(com.camera.function.main.filter.helper.FilterType type) {
        return app.camera.render.RenderUtils.toTitleCase(type.name().replace("_FILTER", "").toLowerCase(java.util.Locale.US));
    }

    /** Date text for the photo stamp; "_none" gives "". */
    public static String f(String dateFormat, java.util.Date date) {
        String pattern;
        if (dateFormat.equals("preference_stamp_dateformat_none")) {
            return "";
        } else if (dateFormat.equals("preference_stamp_dateformat_ddmmyyyy")) {
            pattern = "dd/MM/yyyy";
        } else if (dateFormat.equals("preference_stamp_dateformat_mmddyyyy")) {
            pattern = "MM/dd/yyyy";
        } else {
            pattern = "yyyy/MM/dd";
        }
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(date);
    }

    /** Time text for the photo stamp; "_none" (the default) gives "". */
    public static String h(String timeFormat, java.util.Date date) {
        if (timeFormat.equals("preference_stamp_timeformat_12hour")) {
            return new java.text.SimpleDateFormat("hh:mm:ss a", java.util.Locale.US).format(date);
        } else if (timeFormat.equals("preference_stamp_timeformat_24hour")) {
            return new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(date);
        }
        return "";
    }

    /** The whole text of the file at path (the editor's saved settings); "" when unreadable. */
    public static String l(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes text to the file at path, replacing its content. Failures are ignored. */
    public static void s(String path, String text) {
        try (java.io.FileWriter writer = new java.io.FileWriter(path, false)) {
            writer.write(text);
        } catch (IOException ignored) {
        }
    }

    /** The filters of a downloaded pack (portrait_b, ..., season), in FilterType order. */
    public static java.util.ArrayList<com.camera.function.main.filter.helper.FilterType> i(String group) {
        String prefix = group.equals("season") ? "OUTSIDE_S" : group.toUpperCase(java.util.Locale.US);
        java.util.ArrayList<com.camera.function.main.filter.helper.FilterType> types = new java.util.ArrayList<>();
        for (com.camera.function.main.filter.helper.FilterType type : com.camera.function.main.filter.helper.FilterType.values()) {
            if (type.name().startsWith(prefix) && type.ordinal() > com.camera.function.main.filter.helper.FilterType.EDGE_DETECTION_FILTER.ordinal()
                    && Character.isDigit(type.name().charAt(prefix.length()))) {
                types.add(type);
            }
        }
        return types;
    }

    /** Copies the stream into the file at path and closes the stream. */
    public static void r(String path, java.io.InputStream stream) throws IOException {
        try (java.io.InputStream in = stream; java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
