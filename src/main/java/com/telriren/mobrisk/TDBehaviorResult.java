package com.telriren.mobrisk;

/**
 * Result of a behaviour collection: the code (0 on success), the collected payload and a message.
 */
public class TDBehaviorResult {

    private final int code;
    private final String payload;
    private final String msg;

    public TDBehaviorResult(int code, String payload, String msg) {
        this.code = code;
        this.payload = payload;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String payload() {
        return payload;
    }

    public String msg() {
        return msg;
    }
}
