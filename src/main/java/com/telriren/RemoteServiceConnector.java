/*
 * Connects to a remote Android service and asks it for information about this app.
 * onBinderConnected turns the binder into an IRemoteService, either a same-process implementation
 * or a RemoteServiceProxy, stores it and registers this connector; getServiceInfo then queries it
 * with the app's package name, and isAvailable reports whether that query returned text. Component
 * names, action and interface descriptor are kept as hex strings decoded at call time.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

public final class RemoteServiceConnector extends ServiceClientBase {
    public final Context context;
    public IRemoteService remoteService;

    public RemoteServiceConnector(final Context context, final ClientConfig clientConfig) {
        super(context, clientConfig);
        this.context = context;
    }

    // turns a hex string into text, undoing a rolling XOR with the given key
    public static String decode(String str, int key) {
        try {
            // Each hex pair gives one byte, so a 7-character input yields 3 bytes and the last
            // character is ignored; only lowercase digits are matched.
            byte[] b = new byte[str.length() / 2];
            char[] c = str.toCharArray();
            for (int i = 0; i < b.length; i++) {
                int pos = i * 2;
                b[i] = (byte) ("0123456789abcdef".indexOf(c[pos]) << 4
                        | "0123456789abcdef".indexOf(c[pos + 1]));
            }
            // The first byte uses a fixed mask; each later byte is XORed with the already-decoded
            // previous byte and k, so bytes must be processed in order.
            byte k = (byte) (key ^ 0x39);
            b[0] ^= 0x2a;
            for (int i = 1; i < b.length; i++) {
                b[i] ^= b[i - 1] ^ k;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            // A null input or any other failure returns an empty string.
            return "";
        }
    }

    @Override
    public final void onBinderConnected(final IBinder binder) {
        IRemoteService remoteService;
        if (binder == null) {
            // reading the field makes sure SecurityServiceStub is initialized
            int code = SecurityServiceStub.CODE;
            remoteService = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface(SecurityServiceStub.decode("6b07094846070b08171a0e41410a1814010d07061c0d0e0b14160d516c062a1814010d2726222704040d091c", 61));
            // A local interface means the implementation is in this process and is called
            // directly; otherwise calls go through a proxy over the binder.
            if (queryLocalInterface != null && queryLocalInterface instanceof IRemoteService) {
                remoteService = (IRemoteService)queryLocalInterface;
            }
            else {
                remoteService = new RemoteServiceProxy(binder);
            }
        }
        // The field is set before register runs; a null binder stores null, which makes
        // getServiceInfo return null.
        this.remoteService = remoteService;
        registry.register(this);
    }

    @Override
    public final boolean isAvailable() {
        return !TextUtils.isEmpty(this.getServiceInfo());
    }

    @Override
    public final Intent createIntent() {
        final Intent intent;
        (intent = new Intent()).setComponent(new ComponentName(decode("49414f0e00414d4e515c4807074c5e52474b41405a4b484d52504b", 116), decode("49191756581915160904105f5f14060a1f131918021310150a08134f7f34060a1f133938222302110a1f13", 44)));
        return intent;
    }

    @Override
    public final String getAction() {
        return decode("696c40435c5145", 121);
    }

    @Override
    public final String getServiceInfo() {
        if (this.remoteService != null && this.context != null) {
            try {
                // Any throwable from the cast or the remote call is swallowed and null returned.
                return ((RemoteServiceProxy) this.remoteService).queryInfo(this.context.getPackageName());
            }
            catch (Throwable t) {
            }
            return null;
        }
        return null;
    }
}
