package android.support.shadow.client;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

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
}
