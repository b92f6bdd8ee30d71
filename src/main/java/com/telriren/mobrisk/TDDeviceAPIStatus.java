package com.telriren.mobrisk;

/**
 * Status of a device-info call: the return code and its message.
 */
public class TDDeviceAPIStatus {

    private final int code;
    private final String message;

    public TDDeviceAPIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
