package org.mitabex.ding.network.api;

import io.reactivex.Observable;

import java.util.List;

import org.mitabex.ding.network.entity.ding.DeviceInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Devices the back end knows of.
 */
public interface DeviceApi {

    /**
     * Devices bound with the asking one: their cid is its uid, or its cid is their uid.
     */
    @POST("/app/device/list")
    Observable<List<DeviceInfo>> deviceList(@Body DeviceInfo deviceInfo);

    /**
     * Devices that share the asking one's email.
     */
    @POST("/app/device/listOfEmail")
    Observable<List<DeviceInfo>> deviceListOfEmail(@Body DeviceInfo deviceInfo);
}
