/*
 * Declares the Retrofit endpoint that fetches "more apps" data as an RxJava Observable, together
 * with a factory that builds the Retrofit client. The client logs traffic, applies short timeouts
 * and converts JSON responses to MoreAppInfo with Gson.
 */
package com.obralix.appweb.weather.api;

import io.reactivex.Observable;

import android.os.Build;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obralix.appweb.weather.model.MoreAppInfo;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface MoreAppApi {
    /**
     * Resolved against the base URL in createClient; the query map becomes the URL query string.
     */
    @GET("moreapp.php")
    Observable<MoreAppInfo> getMoreApps(@QueryMap Map<String, String> params);

    class RetrofitFactory {
        public static Retrofit createClient() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and full bodies of every request and response.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Connecting and each read are limited to 3 seconds; a timeout is delivered as an
            // error on the returned Observable.
            final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS);

            // Restrict TLS versions and cipher suites for HTTPS on API 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && "http://moreapps.example/".startsWith("https://")) {
                okHttpClientBuilder.connectionSpecs(Collections.singletonList(new ConnectionSpec
                        .Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                        .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384)
                        .build()));
            }
            final OkHttpClient okHttpClient = okHttpClientBuilder.build();

            // Date fields in responses are parsed with this exact pattern.
            final Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            // Gson turns JSON bodies into model objects, and the RxJava2 adapter lets interface
            // methods return Observable.
            return new Retrofit
                    .Builder()
                    .baseUrl("http://moreapps.example/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }
}
