/*
 * Creates Retrofit services whose methods can return RxJava 2 types, with Gson conversion against
 * the API base URL. It keeps its own static builder, separate from ServiceGenerator's. The first
 * createService call adds body-level logging and rebuilds; later calls reuse the result.
 */
package com.example.alexa.ole.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGeneratorRx {

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(ContantUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    /**
     * Starts without the logging client and is rebuilt once on first use.
     */
    private static Retrofit retrofit = builder.build();

    private static HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    private static OkHttpClient.Builder httpClientBuilder =
            new OkHttpClient.Builder();


    public static <S> S createService(Class<S> serviceClass) {
        // The interceptor is added only if missing, so Retrofit is rebuilt only on the first call.
        if (!httpClientBuilder.interceptors().contains(loggingInterceptor)) {
            httpClientBuilder.addInterceptor(loggingInterceptor);

            builder.client(httpClientBuilder.build());
            retrofit = builder.build();
        }
        return retrofit.create(serviceClass);
    }
}
