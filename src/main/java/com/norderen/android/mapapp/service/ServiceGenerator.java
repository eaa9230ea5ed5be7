/*
 * Builds Retrofit service implementations whose HTTP client adds a bearer token to each request,
 * watches responses for authentication failures and logs headers. createService assembles Gson,
 * the OkHttp client and Retrofit anew on every call. When a debugger is attached, it uses a client
 * builder with its own trust manager and hostname verifier. A 401 that requireLogin judges to need
 * a new login is broadcast as an AuthenticationFailedMessage on the default EventBus. Any error
 * while building is logged and turned into a null service.
 */
package com.norderen.android.mapapp.service;

import android.os.Debug;

import com.google.android.gms.common.api.Status;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.purchase.Authentication;
import com.norderen.android.mapapp.purchase.AuthenticationResponse;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    private final static String TAG = "ServiceGenerator";

    /**
     * Returns null instead of throwing, so callers must handle a missing service.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        MapAppLogger logger = new MapAppLogger();
        try {
            // Dates are read and written with no time zone and no fractional seconds.
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // Header-level logging would otherwise print the bearer token.
            interceptor.redactHeader("Authorization");

            OkHttpClient.Builder okHttpClientBuilder;
            // A failure inside the debugger-only builder surfaces as a RuntimeException, which the
            // catch below turns into a null return.
            if (Debug.isDebuggerConnected()==true) {
                okHttpClientBuilder = systemTrustOkHttpClientBuilder();
            }
            else {
                okHttpClientBuilder = new OkHttpClient.Builder();
            }

            OkHttpClient httpClient =
                    okHttpClientBuilder.addInterceptor(chain -> {
                        Request original = chain.request();

                        // The token is fetched synchronously on OkHttp's thread for every request.
                        // If the lookup reports an exception, the request goes out unchanged and
                        // without Authorization, and any resulting 401 reaches the next
                        // interceptor.
                        AuthenticationResponse authenticationResponse = Authentication.getAuthToken(ApplicationState.getInstance().getApplicationContext());
                        if (authenticationResponse.Exception!=null)
                            return chain.proceed(original);

                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("Authorization", "Bearer " + authenticationResponse.Token)
                                .header("Accept", "application/json")
                                .method(original.method(), original.body());

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }).addInterceptor(chain -> {
                        Request original = chain.request();
                        Response response = chain.proceed(original);

                        if (requireLogin(response)) {
                            // The cast on null selects the constructor that takes a Status, so
                            // subscribers get the signal with no status attached.
                            EventBus.getDefault().post(new AuthenticationFailedMessage((Status) null));
                        }

                        return response;
                    })
                            .addInterceptor(interceptor)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .build();

             Retrofit retrofit = builder.client(httpClient).build();


            return retrofit.create(serviceClass);
        } catch (Exception exception) {
            logger.logError(TAG, "createService failed: ", exception);
            return null;
        }
    }


    /**
     * Passes every certificate check to the platform's default X509 trust manager and every
     * hostname check to HttpsURLConnection's default verifier. The same manager is handed to
     * OkHttp alongside the socket factory, as that sslSocketFactory overload requires.
     */
    private static OkHttpClient.Builder systemTrustOkHttpClientBuilder() {

        try {
            // Create a trust manager that validates certificates against the system's trusted CAs
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Assumes the default factory's first manager is an X509TrustManager. Any other type
            // fails the cast and ends in the RuntimeException below.
            final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                    systemTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                    systemTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return systemTrustManager.getAcceptedIssuers();
                }
            }
            };

            // Install trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an SSL Socket Factory to use trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory,(X509TrustManager)trustManagers[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            return builder;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A response counts only if it is a 401 that carries a WWW-Authenticate header. Such a
     * response is first reported to Crashlytics with its headers. It then needs a login when the
     * header contains "error" or the reason phrase is Unauthorized. For example, a 401 with header
     * Bearer error="invalid_token" returns true, while a 401 with header Bearer realm="api" and an
     * empty reason phrase returns false.
     */
    private static boolean requireLogin(Response response) {
        if (response.code() != 401 || response.header("WWW-Authenticate") == null) {
            return false;
        }

        FirebaseCrashlytics.getInstance().recordException(new Exception("Unauthorized, Headers: " + response.headers().toString()));

        return response.header("WWW-Authenticate").contains("error") || "Unauthorized".equals(response.message());
    }
}
