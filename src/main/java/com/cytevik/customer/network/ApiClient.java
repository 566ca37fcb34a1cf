/*
 * Builds and caches three Retrofit service proxies on demand, each over its own OkHttpClient.
 * CustomerApi and CustomerApiService both target AppConfig.baseUrl and share the same timeouts,
 * logging, ApiInterceptor, ChuckInterceptor and TokenAuthenticator; they differ only in their
 * RxJava call adapter. AuthApiService targets AppConfig.mapApiUrl instead. Each getter builds its
 * proxy lazily under one shared lock, so concurrent first calls create a proxy once. resetApi and
 * setApi drop cached proxies, and the next getter call rebuilds them.
 */
package com.cytevik.customer.network;

import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.CmaApplication;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    /**
     * Overwritten by every create method; each method uses it only to create its own proxy right
     * after building it.
     */
    private static Retrofit retrofit = null;

    /**
     * One lock guards creation of all three proxies, so building one of them blocks a first call
     * for either of the others.
     */
    private static final Object lock = new Object();

    /**
     * volatile so that a proxy assigned inside the lock is fully visible to threads that read it
     * outside the lock.
     */
    private static volatile CustomerApi api = null;
    private static volatile CustomerApiService v2Api = null;
    private static volatile AuthApiService authApi = null;

    public static CustomerApi getApi() {
        // Reads the volatile field once into a local so the fast path costs a single read. The
        // loop under the lock rechecks the field, so a thread that waited while another thread
        // built the proxy reuses that proxy instead of building a second one.
        CustomerApi result = api;
        if (result == null) {
            synchronized (lock) {
                while ((result = api) == null)
                    createApi();
            }
        }
        return result;
    }

    /**
     * Drops only the CustomerApi proxy; the next getApi builds a new client, while the v2 and auth
     * proxies stay cached.
     */
    public static void resetApi() {
        api = null;
    }

    public static AuthApiService getAuthApi() {
        // Same double-checked pattern as getApi, but it reads the field directly instead of
        // through a local.
        if (authApi == null) {
            synchronized (lock) {
                if (authApi == null) {
                    createAuthApi();
                }
            }
        }
        return authApi;
    }

    public static CustomerApiService getV2Api() {
        CustomerApiService result = v2Api;
        if (result == null) {
            synchronized (lock) {
                while ((result = v2Api) == null) {
                    createV2Api();
                }
            }
        }
        return result;
    }

    /**
     * BODY logs full request and response bodies and is chosen only when the app's FLAG_DEBUGGABLE
     * bit is set; otherwise logging is off.
     */
    private static HttpLoggingInterceptor.Level loggingLevel() {
        ApplicationInfo info = CmaApplication.getInstance().getApplicationContext().getApplicationInfo();
        boolean debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    }

    private static void createApi() {
        //Initializing okhttpclient
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // AppConfig.requestTimeout is in seconds and applies separately to connect, read and
        // write.
        okBuilder.connectTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS)
                .readTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS)
                .writeTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(loggingLevel());
        // Application interceptors run in the order they are added, so this logger sees requests
        // before ApiInterceptor and Chuck handle them and sees responses after.
        okBuilder.addInterceptor(interceptor);

        //interceptor
        okBuilder.addInterceptor(new ApiInterceptor());
        okBuilder.addInterceptor(new com.readystatesoftware.chuck.ChuckInterceptor(CmaApplication.getInstance().getApplicationContext()));

        // OkHttp calls the authenticator on a 401, which lets TokenAuthenticator refresh the token
        // and return a request to retry.
        OkHttpClient okClient = okBuilder
                .authenticator(new TokenAuthenticator())
                .build();

        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // Assigned last, so getApi sees a proxy only after the whole client chain is built.
        api = retrofit.create(CustomerApi.class);

    }

    /**
     * Same setup as createApi, but with RxJava2CallAdapterFactory in place of the RxJava 1 factory, serving
     * CustomerApiService.
     */
    private static void createV2Api() {
        //Initializing okhttpclient
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS)
                .readTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS)
                .writeTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(loggingLevel());
        okBuilder.addInterceptor(interceptor);

        //interceptor
        okBuilder.addInterceptor(new ApiInterceptor());
        okBuilder.addInterceptor(new com.readystatesoftware.chuck.ChuckInterceptor(CmaApplication.getInstance().getApplicationContext()));

        OkHttpClient okClient = okBuilder
                .authenticator(new TokenAuthenticator())
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();

        // Setting v2Api ends the retry loop in getV2Api.
        v2Api = retrofit.create(CustomerApiService.class);
    }


    /**
     * Targets AppConfig.mapApiUrl, with no TokenAuthenticator and no ChuckInterceptor. A
     * 401 here goes straight back to the caller.
     */
    private static void createAuthApi() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS)
                .readTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS)
                .writeTimeout(AppConfig.requestTimeout, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(loggingLevel());
        okBuilder.addInterceptor(interceptor);

        //interceptor
        okBuilder.addInterceptor(new ApiInterceptor());

        OkHttpClient okClient = okBuilder
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.mapApiUrl)
                .client(okClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // This assignment is what the second null check in getAuthApi sees after the lock.
        authApi = retrofit.create(AuthApiService.class);
    }

    /**
     * Installs the given proxy without building a client, and clears v2Api so the next getV2Api
     * call builds a fresh one; authApi stays cached.
     */
    public static void setApi(CustomerApi api) {
        ApiClient.api = api;
        ApiClient.v2Api = null;
    }
}
