package com.telriren.mobrisk;

/**
 * Events of a captcha challenge.
 */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    void onFailed(int code, String message);
}
