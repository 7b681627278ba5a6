/*
 * Builds TrustManagers from one or more X.509 certificate streams. Each certificate is loaded into
 * a new in-memory KeyStore, which then initialises a TrustManagerFactory of the platform's default
 * algorithm. Each stream is closed after its certificate is read. On any failure the error is
 * logged, every non-null stream is closed and null is returned; an empty argument list also
 * returns null.
 */
package app.security;

import app.camera.ui.AnyHostnameVerifier;
import app.bitmap.BitmapRoundUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public abstract class CertTrustUtils {
    public static final Placeholder placeholder = new Placeholder();
    public static final AnyHostnameVerifier policy = new AnyHostnameVerifier(1);

    public static TrustManager[] createTrustManagers(InputStream... certificateStreams) {
        if (certificateStreams.length <= 0) return null;

        try {
            // Initialize a CertificateFactory to generate certificates from stream
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Create an empty KeyStore, load it and provide a certificate entry for each certificate
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty keystore; entries cannot be added before a keystore
            // is loaded.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificateStream : certificateStreams) {
                // Aliases are the argument positions "0", "1" and so on, so every certificate gets
                // its own entry.
                String certificateAlias = Integer.toString(index++);
                Certificate certificate = certificateFactory.generateCertificate(certificateStream);
                keyStore.setCertificateEntry(certificateAlias, certificate);
                if (certificateStream != null) {
                    try {
                        certificateStream.close();
                    } catch (IOException e) {
                        BitmapRoundUtils.logException(e);
                    }
                }
            }

            // Use the certificates to create TrustManagers and return them to the caller
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            BitmapRoundUtils.logException(e);
            // Closes every non-null stream, including ones the loop already closed.
            for (InputStream certificateStream : certificateStreams) {
                if (certificateStream != null) {
                    try {
                        certificateStream.close();
                    } catch (IOException closeException) {
                        BitmapRoundUtils.logException(closeException);
                    }
                }
            }
            return null;
        }
    }
}
