/*
 * Checks an HTTPS peer's hostname in one of two ways chosen by mode. Mode 0 compares names
 * directly, and any other mode defers to the platform's default HttpsURLConnection verifier.
 */
package app.camera.ui;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AnyHostnameVerifier implements HostnameVerifier {
    public final int mode;

    public AnyHostnameVerifier(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        switch (mode) {
            case 0:
                boolean retValue = false;
                try {
                    // Accepts only when both names are non-empty and equal. An empty name, or any
                    // exception, leaves the result false.
                    if (!TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(session.getPeerHost())) {
                        retValue = hostname.equals(session.getPeerHost());
                    }
                } catch (Exception e) {
                }
                return retValue;
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
