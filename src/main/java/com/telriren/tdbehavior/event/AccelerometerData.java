package com.telriren.tdbehavior.event;

public class AccelerometerData extends BaseEvent {
    private float x;
    private float y;
    private float z;

    public AccelerometerData() {
        super(EventType.ACCELEROMETER);
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getZ() {
        return this.z;
    }

    public float getYValue() {
        return this.y;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(DefaultCfg("63724174487d5f605d684c795b4a795d645b654e", 33));
        buf.append("x=");
        buf.append(String.format("%.6f", Float.valueOf(this.x)));
        buf.append(", y=");
        buf.append(String.format("%.6f", Float.valueOf(this.y)));
        buf.append(", z=");
        buf.append(String.format("%.6f", Float.valueOf(this.z)));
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
        return EventType.ACCELEROMETER;
    }

    private static String DefaultCfg(String str, int key) {
        try {
            String hexcode = "0123456789abcdef";
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((hexcode.indexOf(chars[i * 2]) << 4) | hexcode.indexOf(chars[(i * 2) + 1]));
            }
            byte pre = (byte) (34 ^ bytes[0]);
            bytes[0] = pre;
            byte base = (byte) (key ^ 0x71);
            for (int i2 = 1; i2 < len; i2++) {
                byte temp = bytes[i2];
                bytes[i2] = (byte) ((pre ^ temp) ^ base);
                pre = temp;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
