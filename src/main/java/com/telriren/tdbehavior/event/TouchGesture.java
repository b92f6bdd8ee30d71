/*
 * Touch event fixed to EventType.TOUCH that carries position, deltas, pressure and action;
 * toString renders these with a format pattern decoded on every call.
 */
package com.telriren.tdbehavior.event;

import android.util.Base64;

public class TouchGesture extends BaseEvent {
    private int action;
    private float pressure;
    private float x;
    private float y;
    private float deltaX;
    private float deltaY;

    public TouchGesture() {
        super(BaseEvent.EventType.TOUCH);
    }

    public void setDeltaX(float value) {
        deltaX = value;
    }

    public void setPressure(float value) {
        pressure = value;
    }

    @Override
    public String toString() {
        // Argument order is hex hashCode, super.toString(), x, y, action, deltaX, pressure,
        // deltaY, and it must match the placeholders of the decoded pattern.
        return String.format(decode("axcwEgY/AjwTDDgtZUdAJH1/QhZ7YzMIBjY3NggLamZxVQN7ZnFVA3tjMRIINSYtKAMDLCoEDTIwYkIBe2MpAgk4IDYTHGpmcVUDe2ZxVQN7YywXADInYkJLZSU="),
                new Object[]{Integer.toHexString(hashCode()), super.toString(), Float.valueOf(x), Float.valueOf(y), Integer.valueOf(action), Float.valueOf(deltaX), Float.valueOf(pressure), Float.valueOf(deltaY)});
    }

    public void setY(float value) {
        y = value;
    }

    public void setDeltaY(float value) {
        deltaY = value;
    }

    @Override
    public BaseEvent.EventType getEventType() {
        return BaseEvent.EventType.TOUCH;
    }

    public void setAction(int value) {
        action = value;
    }

    public void setX(float value) {
        x = value;
    }

    // Base64-decodes the input and XORs it with a repeating key.
    private static String decode(String encryptedStr) {
        try {
            byte[] enBytes = Base64.decode(encryptedStr, 0);
            // A five-byte key repeats over the input, so byte i uses key byte i % 5.
            byte[] dekey = "WC_ge".getBytes();
            int len = enBytes.length;
            int lenDekey = dekey.length;
            for (int i = 0; i < len; i++) {
                enBytes[i] = (byte) (enBytes[i] ^ dekey[i % lenDekey]);
            }
            return new String(enBytes, "utf-8");
        } catch (Exception e) {
            // Null when the input is not valid Base64.
            return null;
        }
    }
}
