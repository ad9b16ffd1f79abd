package android.support.shadow.client;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslUtil {
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null trust managers make the context use the platform's default certificate checks.
            sc.init(null, null, new SecureRandom());

            return sc.getSocketFactory();
        } catch (Exception e) {
            // Any failure while creating the context is rethrown unchecked, so building the HTTP
            // client fails with it.
            throw new RuntimeException(e);
        }
    }

    /**
     * The platform's default certificate checks, the ones a context initialised with null trust managers uses.
     */
    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
