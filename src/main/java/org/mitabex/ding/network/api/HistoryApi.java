package org.mitabex.ding.network.api;

import io.reactivex.Observable;

import org.mitabex.ding.network.entity.ding.DingHistory;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Records script starts and stops on the back end.
 */
public interface HistoryApi {

    @POST("/app/history/start")
    Observable<DingHistory> historyStart(@Body DingHistory dingHistory);

    @POST("/app/history/stop")
    Observable<DingHistory> historyStop(@Body DingHistory dingHistory);
}
