package com.evtelin.alphacampus.Api;

import android.os.Handler;
import android.os.Looper;

import com.evtelin.alphacampus.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * One Retrofit for the whole app, on the school server's base URL. Callbacks are posted to
     * the main thread, where the screens update their views.
     */
    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
