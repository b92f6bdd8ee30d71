package com.telriren;

/**
 * Shared state of the risk SDK's captcha: true while a captcha challenge waits for its result.
 */
public final class RiskConfigInjector {
    public static volatile boolean captchaPending;
}
