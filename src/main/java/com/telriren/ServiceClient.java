/*
 * Connects to a remote info service through the binding flow inherited from BoundServiceConnector.
 * createIntent names the action and the one package to bind, and onBinderConnected stores the
 * resulting interface and reports this client to the recorder. getInfo later queries that stored
 * service, so isAvailable stays false until a binder has arrived. Every literal name here is
 * passed through decodeString at run time.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

public final class ServiceClient extends BoundServiceConnector {
    static {
        decodeString("7e273e3c332a", 55);
    }

    public RemoteInfoService service;

    public ServiceClient(Context context, ReportRecorder recorder) {
        super(context, recorder);
    }

    /**
     * Turns a hex string into bytes and undoes the chained XOR applied with the given key.
     */
    public static String decodeString(String hex, int key) {
        try {
            // An odd trailing hex digit is ignored because the length is rounded down.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int n = 0; n < length; n++) {
                int pos = n * 2;
                // Each pair of hex digits becomes one byte, high digit first, so "ab" gives 10 <<
                // 4 | 11 = 171; only lowercase digits are recognised.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[n] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0xe);
            // An empty input makes bytes[0] out of range, and the catch below then returns an
            // empty string.
            byte current = (byte) (bytes[0] ^ 0x29);
            bytes[0] = current;
            for (int n = 1; n < length; n++) {
                // Each output byte is the previous output byte XOR the input byte XOR mask, so one
                // wrong input byte changes every byte after it.
                current = (byte) (current ^ bytes[n] ^ mask);
                bytes[n] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getServiceName() {
        return JniStringHelper.fromNative(decodeString("5b4f131e454e575a180a41455348545312195a4a4e", 92));
    }

    @Override
    public final String getName() {
        return decodeString("615f5654504e", 76);
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent(decodeString("4a7977362e6f7e786f28346a607e7f74666a7f733e146a607e72786279796362716a7f73", 123));
        intent.setPackage(decodeString("4a4d4302075c5557534d06075e5f4c", 79));
        return intent;
    }

    @Override
    public final boolean isAvailable() {
        // True only when the connected service returns a string that is neither null nor empty.
        return !TextUtils.isEmpty(getInfo());
    }

    @Override
    public final String getInfo() {
        // Null is returned before any connection, and any throwable raised by the call is also
        // swallowed and ends in null.
        try {
            if (service != null) {
                return ((ServiceProxy) service).getInfo();
            }
        } catch (Throwable e) {
            decodeString("4100090b0f11545a1f0c2633151059580a1d55", 19);
            e.toString();
        }
        return null;
    }

    @Override
    public final void onBinderConnected(IBinder binder) {
        RemoteInfoService service = null;
        if (binder == null) {
            int code = ConstantStrings.DEFAULT_CODE;
        } else {
            // queryLocalInterface returns the service object itself when it lives in this process;
            // otherwise calls go through a ServiceProxy wrapping the binder.
            IInterface queryLocalInterface = binder.queryLocalInterface(
                    ConstantStrings.decodeString("250f01405819080e195e421c16080902101c0905484c0b0e0b41623c16082922101c09052f2e0208191e0c0c0f14223514071c0905", 28));
            if (queryLocalInterface != null && (queryLocalInterface instanceof RemoteInfoService)) {
                service = (RemoteInfoService) queryLocalInterface;
            } else {
                service = new ServiceProxy(binder);
            }
        }
        // A null binder clears the field, and the recorder is notified in both cases.
        this.service = service;
        recorder.record(this);
    }
}
