// Stand-in for NetEase's alive (liveness) detection SDK (com.netease.yunxin:alivedetected, not
// served by the registry): the actions the detector asks the user for, and its verdicts.
package com.netease.nis.alivedetected;

public enum ActionType {
    ACTION_STRAIGHT_AHEAD("0"),
    ACTION_TURN_HEAD_TO_RIGHT("1"),
    ACTION_TURN_HEAD_TO_LEFT("2"),
    ACTION_OPEN_MOUTH("3"),
    ACTION_BLINK_EYES("4"),
    ACTION_ERROR("-1"),
    ACTION_PASSED("5");

    public final String actionID;

    ActionType(String actionID) {
        this.actionID = actionID;
    }
}
