package com.telriren;

/**
 * Carries a numeric code next to the message, so callers can branch without parsing text.
 */
public final class SignatureException extends Exception {
    public final int code;
    public SignatureException(int i, String signature_changes) {
        super(signature_changes);
        this.code = i;
    }
}
