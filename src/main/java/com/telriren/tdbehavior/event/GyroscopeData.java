package com.telriren.tdbehavior.event;

import android.util.Base64;

public class GyroscopeData extends BaseEvent {
    private float x;
    private float y;
    private float z;

    public GyroscopeData() {
        super(EventType.GYROSCOPE);
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getY() {
        return this.y;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(decode("PjwVLiouIgkgJiItJCIXPg=="));
        buf.append("x=");
        buf.append(String.format("%.6f", new Object[]{Float.valueOf(this.x)}));
        buf.append(", y=");
        buf.append(String.format("%.6f", new Object[]{Float.valueOf(this.y)}));
        buf.append(", z=");
        buf.append(String.format("%.6f", new Object[]{Float.valueOf(this.z)}));
        buf.append("}");
        return buf.toString();
    }

    public float getX() {
        return this.x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setX(float x) {
        this.x = x;
    }

    @Override
    public EventType getType() {
        return EventType.GYROSCOPE;
    }

    public float getZ() {
        return this.z;
    }

    private static String decode(String str) {
        try {
            byte[] data = Base64.decode(str, 0);
            int length = data.length;
            byte[] bytes = "yEgAYMM".getBytes();
            int keylen = bytes.length;
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (data[i] ^ bytes[i % keylen]);
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
