// Stand-in for NetEase's alive detection SDK: what the detector tells the app.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onReady(boolean success);

    void onActionCommands(ActionType[] actionTypes);

    void onStateTipChanged(ActionType type, String message, int code);

    void onPassed(String result, String token);

    void onError(int code, String message);

    void onOverTime();
}
