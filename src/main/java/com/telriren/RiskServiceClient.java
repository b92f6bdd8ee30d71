/*
 * Two ServiceClientBase subclasses, each binding to a remote component named by decoded strings
 * and caching the binder interface it receives. RiskServiceClient keeps its DeviceInfoSource per
 * instance and reads one value through RemoteInfoProxy. RiskServiceClient2 keeps its IRiskService
 * in a static field shared by all instances and answers isSupported and getDeviceId through
 * RemoteServiceProxy2. In both, the binder callback uses the local interface when the binder
 * returns one of the expected type and otherwise wraps the binder in a proxy, and then registers
 * the client with ServiceRegistry. The query methods return null or false before a binder is set
 * and whenever the remote call throws.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

public final class RiskServiceClient extends ServiceClientBase {

    public RiskServiceClient(final Context context, final ClientConfig config) {
        super(context, config);
    }

    /**
     * Hex-decodes the whole string first, then XORs byte 0 with 0x68 and each later byte with the
     * previous decoded byte and (byte)(0x28 ^ magic); e.g. magic 31 gives 0x37. The 0xff masks do
     * not change the low byte kept by the final cast.
     */
    public static String decode(final String str, final int magic) {
        try {
            final char[] cs = str.toCharArray();
            final int len = cs.length / 2;
            final byte[] ds = new byte[len];
            for (int i = 0; i < len; i++) {
                final int chx = "0123456789abcdef".indexOf(cs[2 * i]) << 4;
                final int chy = "0123456789abcdef".indexOf(cs[2 * i + 1]);
                ds[i] = (byte) (chx | chy);
            }
            byte pre;
            byte pre_entry = (byte) (ds[0] ^ 0x68);
            ds[0] = pre_entry;
            pre = pre_entry;
            for (int i = 1; i < len; i++) {
                final int k = (0xff & ds[i]) ^ (0xff & pre) ^ (byte) (0x28 ^ magic);
                ds[i] = (byte)k;
                pre = ds[i];
            }
            return new String(ds, "UTF-8");
        } catch (final Exception ignored) {
            return "";
        }
    }

    @Override
    public final Intent createIntent() {
        // Both the package and the class name are decoded, so the Intent names one explicit
        // component.
        return new Intent()
                .setClassName(decode("0b3b35746a253b29312c3e7e78383d212a313a7d7d3624283d313b3a20212033283d31", 31),
                        decode("0b3c32736d223c2e362b39797f3f3a262d363d7a7a31232f3a363c3d272627342f3a367b5a11232f3a361c1d070627342f3a36", 0x18));
    }

    @Override
    public final boolean isConnected() {
        // True only after onBind received a non-null binder; a null binder resets this to false.
        return infoSource != null;
    }

    @Override
    public final void onBind(final IBinder service) {
        DeviceInfoSource source = null;
        IInterface iface;
        if (service == null) {
            int unused = StringDecoder.defaultValue;
        } else {
            iface = service.queryLocalInterface(
                    StringDecoder.decrypt("21212f6e703f21332b3624646222273b302b2067672c3e32272b21203a3b3a2932272b664a200c3e32272b01001a1b3a2932272b", 0x7c));
            // instanceof already rules out null. A binder that returns a local DeviceInfoSource is
            // used directly; any other is wrapped in RemoteInfoProxy.
            source = iface != null && iface instanceof DeviceInfoSource ? (DeviceInfoSource) iface : new RemoteInfoProxy(service);
        }
        infoSource = source;
        // Registration comes after infoSource is assigned, so the registry sees the client with
        // its new source.
        ServiceRegistry.register(this);
    }

    @Override
    public final String fetchValue() {
        // Reads the field once so the null check and the call use the same object.
        final DeviceInfoSource source = infoSource;
        if (source != null) {
            try {
                // Any Throwable here, including a failed cast or a failed remote call, is caught;
                // a note is added to messages and null is returned.
                return ((RemoteInfoProxy) source).fetchValue();
            } catch (final Throwable error) {
                messages.add(decode("2e39161b171f5a4a0551591c0f4a511016135a580a031c534d08091a011418", 0x36));
                return null;
            }
        }
        return null;
    }

    /**
     * Written only by onBind; null until a binder arrives.
     */
    public DeviceInfoSource infoSource;

    @Override
    public final String getAction() {
        // Decoded on every call; nothing is cached.
        return decode("3b7d6371697466", 71);
    }
}

/**
 * The client of the IRiskService binder; it shared the name RiskServiceClient with the class above.
 */
final class RiskServiceClient2 extends ServiceClientBase {
    /**
     * Static, so a setBinder call on any instance replaces the service for all of them.
     */
    public static IRiskService service = null; // bind时后台缓存
    public RiskServiceClient2(Context context, ClientConfig config) {
        super(context, config);
    }

    // Decodes a hex string and undoes the chained XOR applied to it.
    public static String decrypt(String data, int seed) {
        try {
            byte[] src = new byte[data.length() / 2];
            int srcIndex = 0;
            char[] chars = data.toCharArray();
            for (int dataIndex = 0; dataIndex < src.length; ++dataIndex) {
                src[dataIndex] = (byte)("0123456789abcdef".indexOf(chars[srcIndex]) << 4 | "0123456789abcdef".indexOf(chars[srcIndex + 1]));
                srcIndex += 2;
            }
            // Only the low byte of seed ^ 4 is used, e.g. seed 91 gives 0x5f. Each byte is XORed
            // with the previous already-decoded byte, so the loop must run left to right.
            byte seedByte = (byte)(seed ^ 4);
            src[0] = (byte)(src[0] ^ 115);
            for (int index = 1; index < src.length; ++index) {
                src[index] = (byte)(src[index] ^ seedByte ^ src[index - 1]);
            }
            return new String(src, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getAuthority() {
        // The decrypt result goes through a second decoding step in JniStringHelper before it is
        // returned.
        return JniStringHelper.decrypt(decrypt("01421e1d56545e46461e1d455901074c485e45595e", 91));
    }

    @Override
    public final String getTag() {
        return decrypt("3f6d6f657d7d", 96);
    }

    @Override
    public final Intent createIntent() {
        // Callers receive null instead of an exception if the Intent cannot be built.
        try {
            Intent intent = new Intent();
            intent.setClassName(decrypt("10252b6a7d26356e63283a36232f25243e3f3e2d36232f", 45), decrypt("10121c5d4a110259541f0d01141812130908091a01141855743f0d01141812132928091a011418", 26));
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final boolean isSupported() {
        // Reads the static field once so a concurrent setBinder cannot change it between the null
        // check and the call.
        IRiskService service = RiskServiceClient2.service;
        if (service == null) {
            return false;
        } else {
            try {
                // A failed cast or remote failure is reported as unsupported.
                return ((RemoteServiceProxy2)service).isAvailable();
            } catch (Throwable e) {
                return false;
            }
        }
    }

    @Override
    public final void setBinder(IBinder binder) {
        IRiskService serviceObj;
        // A null binder clears the shared service, so every instance then reports unsupported and
        // returns no device id.
        if (binder == null) {
            int i2 = DeviceInfoStub.flag;
            serviceObj = null;
        } else {
            IInterface service;
            // A local interface of type IRiskService is used as is; otherwise the binder is
            // wrapped in RemoteServiceProxy2.
            if ((service = binder.queryLocalInterface(DeviceInfoStub.decrypt("11636d2c3b607328256e7c70656963627879786b7065692408624e7c70656963624248757e787b686d69", 11))) != null && service instanceof IRiskService) {
                serviceObj = (IRiskService)service;
            } else {
                serviceObj = new RemoteServiceProxy2(binder);
            }
        }
        service = serviceObj;
        ServiceRegistry.register(this);
    }

    @Override
    public final String getDeviceId() {
        IRiskService service = RiskServiceClient2.service;
        if (service == null) {
            return null;
        } else {
            try {
                // Any Throwable from the cast or the remote call yields null.
                return ((RemoteServiceProxy2)service).getDeviceId();
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
