/*
 * Retrofit POST endpoints that send a ToolInfo body, where toolInfo emits one ToolInfo and list
 * emits a list, each answer arriving as an Observable.
 */
package org.mitabex.ding.network.api;

import io.reactivex.Observable;

import java.util.List;

import org.mitabex.ding.network.entity.ding.ToolInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tool scripts offered by the back end.
 */
public interface AppToolApi {

    @POST("/app/tool/info")
    Observable<ToolInfo> toolInfo(@Body ToolInfo toolInfo);

    @POST("/app/tool/list")
    Observable<List<ToolInfo>> list(@Body ToolInfo toolInfo);
}
