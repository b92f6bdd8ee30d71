package com.telriren;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class ValueStore implements Serializable {
    /**
     * Read once into a local in isBlocked, so replacing this whole set is seen by other threads
     * and each check uses a single snapshot. A null set blocks nothing.
     */
    public volatile Set blockedKeys;

    @FieldKey(247)
    ValueHolder entry247;

    @FieldKey(246)
    ValueHolder entry246;

    @FieldKey(245)
    ValueHolder entry245;

    @FieldKey(237)
    ValueHolder entry237;

    @FieldKey(239)
    ValueHolder entry239;

    @FieldKey(225)
    ValueHolder entry225;

    @FieldKey(229)
    ValueHolder entry229;

    @FieldKey(228)
    ValueHolder entry228;

    @FieldKey(227)
    ValueHolder entry227;

    @FieldKey(221)
    ValueHolder entry221;

    @FieldKey(222)
    ValueHolder entry222;

    @FieldKey(220)
    ValueHolder entry220;

    @FieldKey(214)
    ValueHolder entry214;

    @FieldKey(213)
    ValueHolder entry213;

    @FieldKey(212)
    ValueHolder entry212;

    @FieldKey(207)
    ValueHolder entry207;

    @FieldKey(200)
    ValueHolder entry200;

    @FieldKey(205)
    ValueHolder entry205;

    @FieldKey(204)
    ValueHolder entry204;

    @FieldKey(13)
    ValueHolder entry13;

    @FieldKey(11)
    ValueHolder entry11;

    @FieldKey(10)
    ValueHolder entry10;

    @FieldKey(12)
    ValueHolder entry12;

    @FieldKey(14)
    ValueHolder entry14;

    @FieldKey(0)
    ValueHolder entry0;

    @FieldKey(82)
    ValueHolder entry82;

    @FieldKey(27)
    ValueHolder entry27;

    @FieldKey(62)
    ValueHolder entry62;

    @FieldKey(63)
    ValueHolder entry63;

    @FieldKey(60)
    ValueHolder entry60;

    @FieldKey(61)
    ValueHolder entry61;

    @FieldKey(66)
    ValueHolder entry66;

    @FieldKey(3)
    ValueHolder entry3;

    @FieldKey(8)
    ValueHolder entry8;

    @FieldKey(7)
    ValueHolder entry7;

    @FieldKey(69)
    ValueHolder entry69;

    @FieldKey(68)
    ValueHolder entry68;

    @FieldKey(1)
    ValueHolder entry1;

    @FieldKey(78)
    ValueHolder entry78;

    @FieldKey(77)
    ValueHolder entry77;

    @FieldKey(76)
    ValueHolder entry76;

    @FieldKey(103)
    ValueHolder entry103;

    @FieldKey(102)
    ValueHolder entry102;

    @FieldKey(101)
    ValueHolder entry101;

    @FieldKey(108)
    ValueHolder entry108;

    @FieldKey(107)
    ValueHolder entry107;

    @FieldKey(104)
    ValueHolder entry104;

    @FieldKey(28)
    ValueHolder entry28;

    @FieldKey(51)
    ValueHolder entry51;

    @FieldKey(30)
    ValueHolder entry30;

    @FieldKey(31)
    ValueHolder entry31;

    @FieldKey(74)
    ValueHolder entry74;

    @FieldKey(75)
    ValueHolder entry75;

    @FieldKey(72)
    ValueHolder entry72;

    @FieldKey(73)
    ValueHolder entry73;

    @FieldKey(152)
    ValueHolder entry152;

    @FieldKey(5)
    ValueHolder entry5;

    @FieldKey(145)
    ValueHolder entry145;

    @FieldKey(6)
    ValueHolder entry6;

    @FieldKey(149)
    ValueHolder entry149;

    @FieldKey(50)
    ValueHolder entry50;

    @FieldKey(32)
    ValueHolder entry32;

    @FieldKey(53)
    ValueHolder entry53;

    @FieldKey(34)
    ValueHolder entry34;

    @FieldKey(33)
    ValueHolder entry33;

    @FieldKey(37)
    ValueHolder entry37;

    @FieldKey(39)
    ValueHolder entry39;

    @FieldKey(38)
    ValueHolder entry38;

    @FieldKey(83)
    ValueHolder entry83;

    @FieldKey(84)
    ValueHolder entry84;

    @FieldKey(85)
    ValueHolder entry85;

    @FieldKey(64)
    ValueHolder entry64;

    @FieldKey(134)
    ValueHolder entry134;

    @FieldKey(65)
    ValueHolder entry65;

    @FieldKey(138)
    ValueHolder entry138;

    @FieldKey(96)
    ValueHolder entry96;

    @FieldKey(97)
    ValueHolder entry97;

    @FieldKey(126)
    ValueHolder entry126;

    @FieldKey(127)
    ValueHolder entry127;

    @FieldKey(128)
    ValueHolder entry128;

    @FieldKey(36)
    ValueHolder entry36;

    @FieldKey(40)
    ValueHolder entry40;

    @FieldKey(24)
    ValueHolder entry24;

    @FieldKey(25)
    ValueHolder entry25;

    @FieldKey(23)
    ValueHolder entry23;

    @FieldKey(21)
    ValueHolder entry21;

    @FieldKey(22)
    ValueHolder entry22;

    @FieldKey(91)
    ValueHolder entry91;

    @FieldKey(93)
    ValueHolder entry93;

    @FieldKey(110)
    ValueHolder entry110;

    @FieldKey(71)
    ValueHolder entry71;

    @FieldKey(112)
    ValueHolder entry112;

    @FieldKey(113)
    ValueHolder entry113;

    @FieldKey(120)
    ValueHolder entry120;

    @FieldKey(121)
    ValueHolder entry121;

    @FieldKey(123)
    ValueHolder entry123;

    @FieldKey(48)
    ValueHolder entry48;

    @FieldKey(86)
    ValueHolder entry86;

    @FieldKey(49)
    ValueHolder entry49;

    @FieldKey(20)
    ValueHolder entry20;

    @FieldKey(41)
    ValueHolder entry41;

    @FieldKey(47)
    ValueHolder entry47;

    @FieldKey(46)
    ValueHolder entry46;

    @FieldKey(135)
    ValueHolder entry135;

    @FieldKey(4)
    ValueHolder entry4;

    @FieldKey(132)
    ValueHolder entry132;

    @FieldKey(114)
    ValueHolder entry114;

    @FieldKey(118)
    ValueHolder entry118;

    @FieldKey(248)
    ValueHolder entry248;

    @FieldKey(106)
    ValueHolder entry106;

    @FieldKey(233)
    ValueHolder entry233;

    @FieldKey(57)
    ValueHolder entry57;

    // Decodes the pattern used to split the joined values in parseValues.
    public static String separator() {
        try {
            String separator = "50212121";
            char[] hexChars = separator.toCharArray();
            byte[] bytes = new byte[separator.length() / 2];
            for (int index = 0; index < bytes.length; ++index) {
                int highBits = "0123456789abcdef".indexOf(hexChars[index * 2]) << 4;
                int lowBits = "0123456789abcdef".indexOf(hexChars[index * 2 + 1]);
                bytes[index] = (byte) (highBits | lowBits);
            }
            byte key = 35;
            // The shifts combine to 4 ^ 8 = 12, so the first byte is XORed with 12.
            bytes[0] = (byte) (bytes[0] ^ (1 << 2) ^ (1 << 3));
            // Each byte is XORed with the byte before it, after that byte has already been
            // changed. This loop must therefore run left to right.
            for (int index = 1; index < bytes.length; ++index) {
                bytes[index] = (byte) (bytes[index] ^ bytes[index - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static class ValueHolder implements Serializable {

        public Object value = null;

        public boolean valid = false;
    }

    /**
     * The returned map is keyed by position in getInts(), not by key value. A blocked position
     * maps to null. Any other position maps to a holder that stays invalid unless a matching split
     * succeeds.
     */
    public final HashMap parseValues(ValueSupplier spr) {
        int[] getter;
        int count = 0;
        if (spr == null) {
            getter = null;
        } else {
            getter = spr.getInts();
        }
        // A null supplier or null array gives count 0, so the map is empty. Any failure from
        // spr.get() below only reaches a catch that has nothing to update.
        if (getter == null) {
            count = 0;
        } else {
            count = getter.length;
        }
        ValueHolder holder;
        HashMap ret = new HashMap();
        for (int index = 0; index < count; ++index) {
            if (getter != null && index < getter.length && isBlocked(getter[index])) {
                ret.put(index, null);
            } else {
                holder = new ValueHolder();
                holder.valid = false;
                ret.put(index, holder);
            }
        }
        if (getter != null && getter.length != 0) {
            // nothing to read when every key is blocked
            boolean allBlocked = true;
            for (int item : getter)
                if (!isBlocked(item)) {
                    allBlocked = false;
                    break;
                }
            // Returning here means spr.get() is never called when every requested key is blocked.
            if (allBlocked) return ret;
        }
        try {
            String res = (String) spr.get();
            if (!TextUtils.isEmpty(res)) {
                // split treats the separator as a regular expression. The negative limit keeps
                // trailing empty strings, so empty last fields still count toward the length
                // check.
                String[] items = res.split(separator(), -2);
                // If the number of parts differs from the number of keys, nothing is filled and
                // every holder stays invalid.
                if (items.length == count) for (int index = 0; index < count; ++index) {
                    if (getter == null || index >= getter.length
                            || !isBlocked(getter[index])) {
                        holder = (ValueHolder) ret.get(index);
                        if (holder != null) {
                            holder.value = items[index];
                            holder.valid = true;
                            ret.put(index, holder);
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            // A failure marks every holder invalid, including any filled before the throw; their
            // values are left in place.
            for (int index = 0; index < count; ++index) {
                holder = (ValueHolder) ret.get(index);
                if (holder != null) {
                    holder.valid = false;
                    ReportCache2.record(tr).toString();
                    ret.put(index, holder);
                }
            }
        }
        return ret;
    }

    /**
     * Keys 0, 1, 152 and 200 are never blocked, whatever blockedKeys holds.
     */
    public final boolean isBlocked(int key) {
        if (key == 0) {
            return false;
        }
        if (key == 1) {
            return false;
        }
        if (key == 152) {
            return false;
        }
        if (key == 200) {
            return false;
        }
        Set keys = blockedKeys;
        if (keys != null && keys.contains(key)) {
            return true;
        }
        return false;
    }

    /**
     * Only the first key decides blocking, and a blocked key returns null instead of a holder. A
     * null supplier yields an invalid holder because the failure from spr.get() is caught.
     */
    public final ValueHolder fetch(ValueSupplier spr) {
        int[] getter;
        if (spr == null) {
            getter = null;
        } else {
            getter = spr.getInts();
        }
        if (getter != null && getter.length > 0 && isBlocked(getter[0])) {
            return null;
        }
        ValueHolder holder = new ValueHolder();
        try {
            holder.value = spr.get();
            holder.valid = true;
        } catch (Throwable tr) {
            holder.valid = false;
            ReportCache2.record(tr).toString();
        }
        return holder;
    }

    /**
     * Never returns null. The value defaults to -1, and a null input also leaves valid false.
     * valid is copied before parsing, so an unparsable string keeps the source flag with value -1.
     * A null string also parses as -1.
     */
    public static ValueHolder parseInt(ValueHolder object) {
        ValueHolder holder = new ValueHolder();
        holder.value = -1;
        if (object != null) {
            try {
                holder.valid = object.valid;
                holder.value = Integer.parseInt((String) object.value);
            } catch (NumberFormatException ex) {
            }
        }
        return holder;
    }

    public final void loadEntry200(IntArrayHolder holder) {
        entry200 = fetch((ValueSupplier) holder);
    }

    /**
     * Unlike parseInt, a null input returns null. Any parse or cast failure gives -1L while
     * keeping the source valid flag.
     */
    public static ValueHolder parseLong(ValueHolder object) {
        if (object == null) {
            return null;
        }
        ValueHolder holder = new ValueHolder();
        holder.valid = object.valid;
        try {
            holder.value = Long.parseLong((String) object.value);
        } catch (Throwable e) {
            holder.value = -1L;
        }
        return holder;
    }
}
