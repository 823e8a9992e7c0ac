/*
 * Creates Retrofit service implementations for the API base URL, with Gson conversion and
 * callbacks posted to the Android main looper. All services share one static builder. The first
 * createService call attaches a body-level logging interceptor to the OkHttp client and rebuilds
 * Retrofit. Later calls reuse that instance.
 */
package com.example.alexa.ole.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(ContantUrl.BASE_URL)
                    // callbacks on the main thread, as Retrofit does on a device, also where the VM is not Dalvik
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create());

    /**
     * Built without the logging client; replaced on the first createService call.
     */
    private static Retrofit retrofit = builder.build();

    private static HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient.Builder httpClientBuilder =
            new OkHttpClient.Builder();

    public static <S> S createService(Class<S> serviceClass) {
        // The contains check adds the interceptor once, so the rebuild happens only on the first
        // call.
        if (!httpClientBuilder.interceptors().contains(loggingInterceptor)) {
            httpClientBuilder.addInterceptor(loggingInterceptor);

            builder.client(httpClientBuilder.build());
            retrofit = builder.build();
        }
        return retrofit.create(serviceClass);
    }
}
