package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Binds to a remote service. The package name, signature digest and service handle are static, so
 * every instance shares them and the last connection wins.
 */
public final class SecurityServiceClient extends BoundServiceConnector {
    public static String packageName = "";
    public static IRemoteService remoteService;
    public static String signatureHash;

    public SecurityServiceClient(Context context, ReportRecorder config) {
        super(context, config);
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    public static String decodeString(String str, int i) {
        try {
            // An odd trailing character is ignored. A character outside lowercase hex makes
            // indexOf return -1, which corrupts that byte without throwing.
            int length = str.length() / 2;

            char[] charArray = str.toCharArray();

            byte[] bArr = new byte[length];

            for (int i2 = 0; i2 < length; i2++) {
                bArr[i2] = (byte) ((("0123456789abcdef".indexOf(charArray[i2 * 2]) << 4) | "0123456789abcdef".indexOf(charArray[(i2 * 2) + 1])));
            }

            // Per-call key byte, for example seed 56 gives 56 ^ 50 = 10.
            byte b = (byte) (i ^ 50);

            // The first byte uses a fixed mask instead of the chain. Empty input throws here, and
            // the catch returns "".
            bArr[0] = (byte) (bArr[0] ^ 36);

            for (int i3 = 1; i3 < length; i3++) {
                // Each byte is combined with the previous byte after that byte is decoded, so
                // decoding must run left to right in place.
                bArr[i3] = (byte) ((bArr[i3] ^ bArr[i3 - 1]) ^ b);
            }

            return new String(bArr, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getSecurityKey() {
        return StringDecoder.decode(decodeString("56174b461d160f024052191d0b100c0b4a4b150a15171708", 56));
    }

    @Override
    public final String getAuthKey() {
        return decodeString("6b352a35", 24);
    }

    @Override
    public final Intent createServiceIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(decodeString("47252b6a6f2435243c387768363c222e24", 27), decodeString("472e2061642f3e2f37337c633d3729252f68450f2329383f2d3d081435263d2824", 16)));
        intent.setAction(decodeString("455b4e445f581914555b1a1f5445544c480718464c525e541338464c52484f5442554f4e5d46535f", 107));
        return intent;
    }

    @Override
    public final boolean isAvailable() {
        // Makes a binder call. It is false while no service is connected or the reply is empty.
        return !TextUtils.isEmpty(queryRemoteHash());
    }

    @Override
    public final void onBinderConnected(IBinder iBinder) {
        int version = SecurityServiceStubBase.version;
        IRemoteService service;
        // A null binder clears the shared service, so later hash queries return null.
        if (iBinder == null) {
            service = null;
        } else {
            String str = "";
            try {
                // Interface descriptor, decoded inline.
                char[] charArray = "231917565318091800044b540a001e12185f72132a001e3218".toCharArray();
                byte[] bArr = new byte[25];
                for (int i = 0; i < 25; i++) {
                    bArr[i] = (byte) ((("0123456789abcdef".indexOf(charArray[i * 2]) << 4) | "0123456789abcdef".indexOf(charArray[(i * 2) + 1])));
                }

                byte b = (byte) 21;
                bArr[0] = (byte) (bArr[0] ^ 64);
                for (int i2 = 1; i2 < 25; i2++) {
                    bArr[i2] = (byte) ((bArr[i2] ^ bArr[i2 - 1]) ^ b);
                }
                str = new String(bArr, "UTF-8");
            } catch (Exception e) {
            }

            IInterface queryLocalInterface = iBinder.queryLocalInterface(str);

            // A binder in the same process yields its local object. Otherwise calls go through a
            // RemoteServiceStub wrapper.
            service = queryLocalInterface != null && queryLocalInterface instanceof IRemoteService
                    ? (IRemoteService) queryLocalInterface
                    : new RemoteServiceStub(iBinder);
        }
        remoteService = service;
        // Registered only after remoteService is set, so the provider sees a usable handle.
        provider.register(this);
    }

    @Override
    public final String queryRemoteHash() {
        String str = null;
        String str2 = decodeString("6b717766", 89);
        if (remoteService != null) {
            try {
                // Package name and signature digest are computed once and cached statically for
                // later calls.
                if (TextUtils.isEmpty(packageName)) {
                    packageName = context.getPackageName();
                }

                if (TextUtils.isEmpty(signatureHash)) {
                    String[] strArr = SettingsReader.keys;
                    PackageInfo packageInfo = (PackageInfo) SettingsReader.getPackageInfo(strArr, strArr[1], new SelfPackageInfoProvider(context));
                    Signature[] signatureArr;

                    if (packageInfo != null) {
                        signatureArr = packageInfo.signatures;
                    } else {
                        signatureArr = null;
                    }
                    // Only the first signing certificate is digested. With none, signatureHash
                    // stays null and is retried on the next call.
                    if (signatureArr != null && signatureArr.length > 0) {
                        String decodeString = decodeString("770d1f66", 36);
                        MessageDigest instance = MessageDigest.getInstance(decodeString);
                        byte[] byteArray = signatureArr[0].toByteArray();

                        instance.update(byteArray);
                        byte[] digest = instance.digest();
                        // Lowercase hex of the first signing certificate's digest.
                        StringBuilder sb = new StringBuilder();
                        int length = digest.length;
                        for (int i = 0; i < length; i++) {
                            // OR 256 forces three hex digits so substring keeps two with a leading
                            // zero, for example 0x0a becomes "10a" then "0a".
                            sb.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                        }

                        signatureHash = sb.toString();
                    }
                }
                // If remoteService is not a RemoteServiceStub, this cast throws and the catch
                // yields null.
                String replace = ((RemoteServiceStub) remoteService).queryHash(packageName, signatureHash, str2);
                // An empty reply is treated like no reply, so the method returns null.
                if (!TextUtils.isEmpty(replace)) {
                    str = replace;
                }
            } catch (Throwable th) {
                // Any failure here, including an unknown digest algorithm, leaves the result null.
                decodeString("6b320d122b203a2b080d1108011a5f4a0f1c30203f32053f3b1a0912070b486830160b1809100b0c434852", 63);
                th.toString();
            }
        }
        str2 = str;
        return str2;
    }
}
