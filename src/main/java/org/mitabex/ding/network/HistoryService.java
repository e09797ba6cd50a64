/*
 * Singleton Retrofit client that records script runs. historyStart and historyStop each build a
 * DingHistory from the given activate type and a fixed operate label, then post it to the matching
 * HistoryApi endpoint. Both return Observables on the io scheduler, so nothing is recorded until a
 * caller subscribes.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.mitabex.ding.network.api.HistoryApi;
import org.mitabex.ding.network.entity.ding.DingHistory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HistoryService {

    private static HistoryService sInstance = new HistoryService();

    private Retrofit mRetrofit;

    public static HistoryService getInstance() {
        return sInstance;
    }

    public HistoryService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    public Observable<DingHistory> historyStart(String activateType) {
        DingHistory dingHistory = new DingHistory();
        dingHistory.setActivateType(activateType);
        // The fixed operate text marks this record as a run; historyStop uses its own fixed text
        // instead.
        dingHistory.setOperate("运行");

        return mRetrofit.create(HistoryApi.class)
                .historyStart(dingHistory)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Mirrors historyStart with a different operate label and endpoint; the activate type is
     * passed through as given.
     */
    public Observable<DingHistory> historyStop(String activateType) {
        DingHistory dingHistory = new DingHistory();
        dingHistory.setActivateType(activateType);
        dingHistory.setOperate("终止");

        return mRetrofit.create(HistoryApi.class)
                .historyStop(dingHistory)
                .subscribeOn(Schedulers.io());
    }

}
