package com.telriren;

/**
 * A parsed response of the risk service (ResponseParser, JsonResponseParser): its status code, its
 * message or token, the value decoded from its payload and an extra key.
 */
public final class ResultHolder {
    public final String code;
    public final String message;
    public final Object data;
    public final String extra;

    public ResultHolder(String code, String message, Object data, String extra) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.extra = extra;
    }
}
