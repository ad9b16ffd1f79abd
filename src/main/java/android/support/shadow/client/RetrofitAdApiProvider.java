/*
 * Builds one Retrofit instance on first use, with double-checked locking on a volatile static, and
 * shares it across all providers. Its OkHttp client uses SslUtil's socket factory with the
 * platform trust manager and the platform's default hostname verifier. Replies are parsed with
 * Gson. The "/" appended to the base URL is needed, because Retrofit rejects a base URL that does
 * not end in a slash.
 */
package android.support.shadow.client;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.callback.AdApi;
import android.support.shadow.callback.AdApiProvider;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdApiProvider implements AdApiProvider {
    private static volatile Retrofit retrofit;

    @Override
    public final AdApi getAdApi() {
        if (retrofit == null) {
            synchronized (RetrofitAdApiProvider.class) {
                if (retrofit == null) {
                    // 15000 ms bounds each individual read and write; the connect timeout stays at
                    // OkHttp's default.
                    OkHttpClient httpClient = new OkHttpClient.Builder()
                            .readTimeout(15000, TimeUnit.MILLISECONDS)
                            .writeTimeout(15000, TimeUnit.MILLISECONDS)
                            .sslSocketFactory(SslUtil.getSSLSocketFactory(), SslUtil.getTrustManager())
                            .hostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    // Delegates to the platform's default verifier, so the
                                    // hostname must match the server's certificate.
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            })
                            .build();

                    // Requests pass their full address through @Url; only getAdTagInfo goes to the base URL.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(AdDeviceInfo.host("http://not-exist.example") + "/")
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        // Each call creates a new proxy over the shared Retrofit. Retrofit caches parsed method
        // data per instance, so each method's annotations are parsed only once.
        return retrofit.create(AdApi.class);
    }
}
