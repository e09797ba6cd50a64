/*
 * Singleton Retrofit client that fetches device lists. Both methods send a fresh, empty DeviceInfo
 * as the request body, each to a different DeviceApi endpoint. Each returns an Observable of the
 * list, subscribed on the io scheduler, and the request starts only when something subscribes.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.mitabex.ding.network.api.DeviceApi;
import org.mitabex.ding.network.entity.ding.DeviceInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceService {

    private static DeviceService sInstance = new DeviceService();

    private Retrofit mRetrofit;

    public static DeviceService getInstance() {
        return sInstance;
    }

    public DeviceService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The body carries no fields, so no filter is set from this side.
     */
    public Observable<List<DeviceInfo>> deviceList() {
        DeviceInfo deviceInfo = new DeviceInfo();
        return mRetrofit.create(DeviceApi.class)
                .deviceList(deviceInfo)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the same empty body as deviceList; only the endpoint differs.
     */
    public Observable<List<DeviceInfo>> deviceListOfEmail() {
        DeviceInfo deviceInfo = new DeviceInfo();
        return mRetrofit.create(DeviceApi.class)
                .deviceListOfEmail(deviceInfo)
                .subscribeOn(Schedulers.io());
    }
}
