package org.mitabex.ding.network.api;

import io.reactivex.Observable;

import org.mitabex.ding.network.entity.ding.AppConfig;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Config values kept by the back end, looked up by their label.
 */
public interface AppConfigApi {

    @POST("/app/config/info")
    Observable<AppConfig> info(@Body AppConfig appConfig);
}
