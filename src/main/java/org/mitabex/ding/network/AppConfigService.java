/*
 * Singleton Retrofit client that fetches an app configuration entry by label. The constructor
 * builds one Retrofit with a lenient Gson converter and an RxJava2 call adapter. info wraps the
 * label in an AppConfig body and returns an Observable that runs the request on the io scheduler.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.mitabex.ding.network.api.AppConfigApi;
import org.mitabex.ding.network.entity.ding.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfigService {

    /**
     * Created eagerly when the class loads, so Retrofit is built once here. The public constructor
     * can still make separate instances, each with its own Retrofit.
     */
    private static AppConfigService sInstance = new AppConfigService();

    private Retrofit mRetrofit;

    public static AppConfigService getInstance() {
        return sInstance;
    }

    public AppConfigService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The returned Observable is cold: no request is sent until something subscribes to it.
     */
    public Observable<AppConfig> info(String configLabel) {
        AppConfig appConfig = new AppConfig();
        appConfig.setConfigLabel(configLabel);

        return mRetrofit.create(AppConfigApi.class)
                .info(appConfig)
                .subscribeOn(Schedulers.io());
    }

}
