/*
 * Singleton Retrofit client for JS and app version lookups. Each method builds a request body,
 * creates the VersionApi proxy from the shared Retrofit, and returns an Observable subscribed on
 * the io scheduler. The JsVersion methods stamp the body with the current JS version from
 * GlobalVersionConfig, read at call time. jsFastList sends an empty AppVersion instead.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.network.api.VersionApi;
import org.mitabex.ding.network.entity.ding.AppVersion;
import org.mitabex.ding.network.entity.ding.JsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VersionService {

    private static VersionService sInstance = new VersionService();

    private Retrofit mRetrofit;

    public static VersionService getInstance() {
        return sInstance;
    }

    public VersionService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Sends the same request as UserService.userInfo: the current JS version posted to jsFastInfo.
     */
    public Observable<JsVersion> jsMainInfo() {
        JsVersion jsVersion = new JsVersion();
        jsVersion.setVersion(GlobalVersionConfig.getInstance().getJsVersion());
        return mRetrofit.create(VersionApi.class)
                .jsFastInfo(jsVersion)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Posts to appFastList with a version-stamped JsVersion body. jsFastList below calls the same
     * endpoint with an AppVersion body.
     */
    public Observable<List<JsVersion>> jsMainList() {
        JsVersion jsVersion = new JsVersion();
        jsVersion.setVersion(GlobalVersionConfig.getInstance().getJsVersion());
        return mRetrofit.create(VersionApi.class)
                .appFastList(jsVersion)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The Lark variants use their own endpoints but send the same version-stamped body as the main
     * ones.
     */
    public Observable<JsVersion> jsLarkInfo() {
        JsVersion jsVersion = new JsVersion();
        jsVersion.setVersion(GlobalVersionConfig.getInstance().getJsVersion());
        return mRetrofit.create(VersionApi.class)
                .jsLarkInfo(jsVersion)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<JsVersion>> jsLarkList() {
        JsVersion jsVersion = new JsVersion();
        jsVersion.setVersion(GlobalVersionConfig.getInstance().getJsVersion());
        return mRetrofit.create(VersionApi.class)
                .jsLarkList(jsVersion)
                .subscribeOn(Schedulers.io());
    }

    /**
     * No version is set on the AppVersion body, unlike in the JsVersion methods above.
     */
    public Observable<List<AppVersion>> jsFastList() {
        return mRetrofit.create(VersionApi.class)
                .appFastList(new AppVersion())
                .subscribeOn(Schedulers.io());
    }
}
