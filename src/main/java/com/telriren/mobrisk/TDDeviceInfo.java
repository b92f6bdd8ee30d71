/*
 * Carries one device-info result: the constructor stores the call's status next to the device
 * fields, and each getter returns its field unchanged.
 */
package com.telriren.mobrisk;

/**
 * Device information returned by the risk SDK, with the status of the call that produced it.
 */
public class TDDeviceInfo {

    /**
     * All fields are final and set only by the constructor, which checks nothing, so nulls are
     * kept as given.
     */
    private final TDDeviceAPIStatus status;
    private final String deviceId;
    private final String androidId;
    private final String version;
    private final int mobriskResult;
    private final String retMsg;

    public TDDeviceInfo(TDDeviceAPIStatus status, String deviceId, String androidId, String version,
            int mobriskResult, String retMsg) {
        this.status = status;
        this.deviceId = deviceId;
        this.androidId = androidId;
        this.version = version;
        this.mobriskResult = mobriskResult;
        this.retMsg = retMsg;
    }

    /**
     * Holds the code and message of the call; the other fields come from the same call.
     */
    public TDDeviceAPIStatus getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getVersion() {
        return version;
    }

    public int getMobriskResult() {
        return mobriskResult;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
