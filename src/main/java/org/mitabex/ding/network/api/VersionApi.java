package org.mitabex.ding.network.api;

import io.reactivex.Observable;

import java.util.List;

import org.mitabex.ding.network.entity.ding.AppVersion;
import org.mitabex.ding.network.entity.ding.JsVersion;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Versions of the main script, the Lark script and the app.
 */
public interface VersionApi {

    /**
     * The newest main script version.
     */
    @POST("/app/version/jsFastInfo")
    Observable<JsVersion> jsFastInfo(@Body JsVersion jsVersion);

    /**
     * All main script versions.
     */
    @POST("/app/version/jsFastList")
    Observable<List<JsVersion>> appFastList(@Body JsVersion jsVersion);

    /**
     * All app versions.
     */
    @POST("/app/version/appFastList")
    Observable<List<AppVersion>> appFastList(@Body AppVersion appVersion);

    /**
     * The newest Lark script version.
     */
    @POST("/app/version/jsLarkInfo")
    Observable<JsVersion> jsLarkInfo(@Body JsVersion jsVersion);

    /**
     * All Lark script versions.
     */
    @POST("/app/version/jsLarkList")
    Observable<List<JsVersion>> jsLarkList(@Body JsVersion jsVersion);
}
