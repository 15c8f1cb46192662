/*
 * Device registration payload that Gson serializes to JSON. Fields are public and set directly by
 * the caller.
 */
package com.evvatro.android.json;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {
    
    @SerializedName("deviceId") public String deviceId;
    @SerializedName("deviceName") public String deviceName;
    @SerializedName("imei") public String imei;
    @SerializedName("macAddress") public String macAddress;
    /**
     * Serialized under "token", not under the field name.
     */
    @SerializedName("token") public String regId;
    /**
     * Serialized under "serial", not under the field name.
     */
    @SerializedName("serial") public String serialNumber;
    /**
     * Every request is labelled "android" unless the caller overwrites it.
     */
    @SerializedName("type") public String type = "android";
    
}
