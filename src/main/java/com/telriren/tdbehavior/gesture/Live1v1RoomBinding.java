package com.telriren.tdbehavior.gesture;

/**
 * Empty final class with no members or state.
 */
public final class Live1v1RoomBinding {
}
