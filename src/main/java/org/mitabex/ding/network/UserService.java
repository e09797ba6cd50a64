/*
 * Singleton Retrofit client whose userInfo call sends the current JS version to the jsFastInfo
 * endpoint of VersionApi. It returns the reply as an Observable on the io scheduler.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.network.api.VersionApi;
import org.mitabex.ding.network.entity.ding.JsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserService {

    private static UserService sInstance = new UserService();

    private Retrofit mRetrofit;

    public static UserService getInstance() {
        return sInstance;
    }

    public UserService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The version is read from GlobalVersionConfig when userInfo is called, not when the service
     * is built. A version change is therefore picked up by the next call.
     */
    public Observable<JsVersion> userInfo() {
        JsVersion jsVersion = new JsVersion();
        jsVersion.setVersion(GlobalVersionConfig.getInstance().getJsVersion());

        return mRetrofit.create(VersionApi.class)
                .jsFastInfo(jsVersion)
                .subscribeOn(Schedulers.io());
    }
}
