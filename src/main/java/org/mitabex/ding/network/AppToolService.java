/*
 * Singleton Retrofit client for tool records. toolInfo looks up one record by name, and list
 * fetches the records matching a filter. Both build a ToolInfo request body, create the AppToolApi
 * proxy from the shared Retrofit, and subscribe on the io scheduler.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.mitabex.ding.network.api.AppToolApi;
import org.mitabex.ding.network.entity.ding.ToolInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppToolService {

    private static AppToolService sInstance = new AppToolService();

    private Retrofit mRetrofit;

    public static AppToolService getInstance() {
        return sInstance;
    }

    public AppToolService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Only the name is set on the body; the other ToolInfo fields keep the values a new ToolInfo
     * starts with.
     */
    public Observable<ToolInfo> toolInfo(String toolName) {
        ToolInfo toolInfo = new ToolInfo();
        toolInfo.setName(toolName);

        // create builds a new API proxy on every call, while the Retrofit instance itself is
        // reused.
        return mRetrofit.create(AppToolApi.class)
                .toolInfo(toolInfo)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<ToolInfo>> list(ToolInfo toolInfo) {
        // A null filter becomes an empty ToolInfo, so list(null) sends a body with no fields set
        // instead of failing.
        if (toolInfo == null) {
            toolInfo = new ToolInfo();
        }

        return mRetrofit.create(AppToolApi.class)
                .list(toolInfo)
                .subscribeOn(Schedulers.io());
    }

}
