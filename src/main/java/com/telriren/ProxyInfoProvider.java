/*
 * Supplies, on each get call, a proxy host joined to its port by a decoded separator, or an empty
 * string when the host is blank. SystemUtil.check(14) picks the source: two system properties when
 * it passes, otherwise the android.net.Proxy lookups on the stored context.
 */
package com.telriren;

import android.content.Context;
import android.net.Proxy;

public final class ProxyInfoProvider implements ValueSupplier {

    public final Context context;

    public ProxyInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        String[] strArr = DeviceInfoCollector.strings;
        String proxyHost;
        int proxyPort;
        if (SystemUtil.check(14)) {
            proxyHost = System.getProperty(DeviceInfoCollector.decode("110b17134949150a001626300b10", 17));
            String proxyPortStr = System.getProperty(DeviceInfoCollector.decode("11110d0953530f101a0c2432100b", 11));
            // A missing or empty port property falls back to a decoded default; any other
            // non-numeric value makes parseInt throw NumberFormatException.
            if (proxyPortStr == null || "".equals(proxyPortStr)) {
                proxyPortStr = DeviceInfoCollector.decode("5452", 72);
            }
            proxyPort = Integer.parseInt(proxyPortStr);
        } else {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        if (StringUtils.isBlank(proxyHost)) {
            return "";
        }
        return StringBuilderFactory.create(proxyHost).append(DeviceInfoCollector.decode("43", 43)).append(proxyPort).toString();
    }
}
