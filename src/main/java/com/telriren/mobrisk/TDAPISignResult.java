package com.telriren.mobrisk;

/**
 * Result of an API signing call: the signature, its code and message.
 */
public class TDAPISignResult {

    private final String sign;
    private final int code;
    private final String message;

    public TDAPISignResult(String sign, int code, String message) {
        this.sign = sign;
        this.code = code;
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
