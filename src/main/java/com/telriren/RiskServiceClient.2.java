package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

public final class RiskServiceClient extends ServiceClientBase {
    public static IRiskService service = null; // bind时后台缓存
    public RiskServiceClient(Context context, ClientConfig config) {
        super(context, config);
    }

    // Decodes a hex string and undoes the chained XOR applied to it.
    public static String decrypt(String data, int seed) {
        try {
            byte[] src = new byte[data.length() / 2];
            int srcIndex = 0;
            char[] chars = data.toCharArray();
            for (int dataIndex = 0; dataIndex < src.length; ++dataIndex) {
                // Only lowercase hex digits are valid here; any other character gives indexOf -1.
                src[dataIndex] = (byte)("0123456789abcdef".indexOf(chars[srcIndex]) << 4 | "0123456789abcdef".indexOf(chars[srcIndex + 1]));
                srcIndex += 2;
            }
            // The key mixes the seed with 4; seed 91 gives 91 ^ 4 = 95.
            byte seedByte = (byte)(seed ^ 4);
            src[0] = (byte)(src[0] ^ 115);
            for (int index = 1; index < src.length; ++index) {
                // Each byte is XORed with the previous byte after that byte has been decoded, so
                // this loop must run in ascending order.
                src[index] = (byte)(src[index] ^ seedByte ^ src[index - 1]);
            }
            return new String(src, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getAuthority() {
        return JniStringHelper.decrypt(decrypt("01421e1d56545e46461e1d455901074c485e45595e", 91));
    }

    @Override
    public final String getTag() {
        return decrypt("3f6d6f657d7d", 96);
    }

    @Override
    public final Intent createIntent() {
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
        IRiskService service = RiskServiceClient.service;
        if (service == null) {
            return false;
        } else {
            try {
                // A local IRiskService that is not a RemoteServiceProxy2 fails the cast, and the
                // catch reports it as unsupported.
                return ((RemoteServiceProxy2)service).isAvailable();
            } catch (Throwable e) {
                return false;
            }
        }
    }

    @Override
    public final void setBinder(IBinder binder) {
        IRiskService serviceObj;
        if (binder == null) {
            int i2 = DeviceInfoStub.flag;
            serviceObj = null;
        } else {
            IInterface service;
            // A binder in the same process returns its own interface, which is used directly
            // instead of going through a proxy.
            if ((service = binder.queryLocalInterface(DeviceInfoStub.decrypt("11636d2c3b607328256e7c70656963627879786b7065692408624e7c70656963624248757e787b686d69", 11))) != null && service instanceof IRiskService) {
                serviceObj = (IRiskService)service;
            } else {
                serviceObj = new RemoteServiceProxy2(binder);
            }
        }
        // The inner IInterface variable is out of scope here, so this assigns the static field. A
        // null binder clears it.
        service = serviceObj;
        // Registration comes after the assignment, so the registry already sees the new service.
        ServiceRegistry.register(this);
    }

    @Override
    public final String getDeviceId() {
        IRiskService service = RiskServiceClient.service;
        if (service == null) {
            return null;
        } else {
            try {
                // Returns null both when nothing is bound and when the remote call throws.
                return ((RemoteServiceProxy2)service).getDeviceId();
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
