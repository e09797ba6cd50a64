/*
 * Asks the back end for the app's version list and reduces it to one AutojsVersionInfo holding the
 * highest version number. The Retrofit client is built once per service, with lenient Gson and an
 * RxJava 2 adapter. checkForUpdates runs the request and the reduction on the io scheduler.
 */
package org.mitabex.ding.network;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.mitabex.ding.network.api.VersionApi;
import org.mitabex.ding.network.entity.AutojsVersionInfo;
import org.mitabex.ding.network.entity.ding.AppVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AutojsVersionService {

    private static AutojsVersionService sInstance = new AutojsVersionService();

    private Retrofit mRetrofit;

    public static AutojsVersionService getInstance() {
        return sInstance;
    }

    public AutojsVersionService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://service.example")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The newest app version of the back end's list. With no version listed the answer is the
     * running version, which is not newer.
     */
    public Observable<AutojsVersionInfo> checkForUpdates() {
        return mRetrofit.create(VersionApi.class)
                .appFastList(new AppVersion())
                .map(this::newest)
                .subscribeOn(Schedulers.io());
    }

    private AutojsVersionInfo newest(List<AppVersion> versions) {
        AppVersion newest = null;
        if (versions != null) {
            for (AppVersion version : versions) {
                // Entries with no version number are skipped.
                if (version == null || version.getVersion() == null) {
                    continue;
                }
                // Strict greater-than keeps the first of equal versions; with versions 3, 5 and 5,
                // the first 5 wins, along with its description.
                if (newest == null || version.getVersion() > newest.getVersion()) {
                    newest = version;
                }
            }
        }
        if (newest == null) {
            // No description accompanies this fallback.
            return new AutojsVersionInfo(AutojsVersionInfo.CURRENT_VERSION_CODE, null);
        }
        return new AutojsVersionInfo(newest.getVersion(), newest.getDescription());
    }
}
