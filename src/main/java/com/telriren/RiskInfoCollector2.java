/*
 * Supplies the body, headers, URL and key names for a request carrying app and session details.
 * fillJson copies a SessionHolder's token and configuration into a JSON object and passes the
 * configuration to a method reached through RiskReporter's invoker. buildParams gathers a string
 * map of token, a stored config value, app package and version, signature and two saved preference
 * values, and getBody serializes that map as JSON bytes. Key names and fixed values are stored as
 * hex and decoded by superEncode where used.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RiskInfoCollector2 extends AbstractReporter {
    // decoded at class load; the results are not kept
    static {
            superEncode("675d567f795c", 56);
            superEncode("67262d11013b", 67);
    }

    public RiskInfoCollector2(final SdkConfig sdkConfig) {
        super(sdkConfig);
    }

    @Override
    public final void fillJson(final JSONObject params, final MarkerInterface2 sdkInfo2) {
            final SdkConfig2 config;
            // The argument is cast to SessionHolder, the class getTargetClass names; a null
            // argument adds nothing.
            final SessionHolder sessionHolder = (SessionHolder)sdkInfo2;
            if (sessionHolder != null) {
                    // The token is written only when non-empty, so an absent token leaves the key
                    // out rather than writing an empty string.
                    if (sessionHolder.info != null && !TextUtils.isEmpty(sessionHolder.info.token)) {
                            try {
                                    params.put(superEncode("6850", 49), sessionHolder.info.token);
                            } catch (Throwable t) {}
                    }
                    if (sessionHolder.config != null) {
                            config = sessionHolder.config;
                            // passes both values on to a method that is looked up by name
                            final MethodInvoker invoker = RiskReporter.getInvoker();
                            // A null invoker skips only this call; the two values are still
                            // written to params below.
                            if (invoker != null) {
                                    invoker.invoke(StringDecoder.decode("3610", 122),
                                            new Class[]{boolean.class, double.class},
                                            new Object[]{Boolean.valueOf(config.enabled), Double.valueOf(config.ratio)});
                            }
                            try {
                                    // Both puts share one try, so if the first throws the second
                                    // is skipped too.
                                    params.put(superEncode("672e25190933", 75), config.enabled);
                                    params.put(superEncode("67656e474164", 0), config.ratio);
                            } catch (Throwable t2) {}
                    }
            }
    }



    public final HashMap buildParams() {
            final HashMap<String, Object> map;
            final JSONObject appName = new JSONObject();
            final Context context = AppContextHolder.getContext();
            map = new HashMap<>();
            map.put(superEncode("6a70", 28), serviceRegistry.TOKEN);
            final SdkConfig2.Snapshot config = RiskConfigStore.getConfig(context, serviceRegistry);
            String value;
            // Falls back to a fixed decoded default when no snapshot or value is stored.
            if (config != null && config.getValue() != null) {
                    value = config.getValue();
            } else {
                    value = superEncode("3b", 32);
            }
            try {
                String s = "";
                try {
                        // Package name and version default to empty strings when lookup fails, so
                        // the app info object still gets both keys.
                        s = context.getPackageName();
                } catch (Exception e3) {
                }
                appName.put(superEncode("3b", 0), s);
                String s3 = "";
                try {
                        s3 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e4) {
                }
                appName.put(superEncode("3a", 71), s3);
                appName.put(superEncode("39", 43), superEncode("3e242020282821", 89));
                appName.put(superEncode("38", 92), value);
                // The app info is stored as its serialized text, so in the body it appears as an
                // escaped JSON string inside the outer object, not as a nested object.
                map.put(superEncode("6a20", 27 + 51), appName.toString());
            } catch (JSONException e6) {
                    // the app info entry is left out
            }
            map.put(superEncode("64", 21), superEncode("3a", 66));
            map.put(superEncode("7b", 20), serviceRegistry.SIGNATURE);
            String s10;
            // Each preference value is added only when stored and non-empty; a missing key reads
            // as the empty default and is skipped.
            if ((s10 = context.getSharedPreferences(PreferenceStore.NAME, 0).getString(superEncode("7f5d04014e0214584b", 43), "")) != null && !s10.equals("")) {
                    map.put(superEncode("6a41", 50), s10);
            }
            String string = context.getSharedPreferences(PreferenceStore.NAME, 0).getString(superEncode("7f3c65652121", 74), "");
            if (string != null && !string.equals("")) {
                    map.put(superEncode("6f", 5), string);
            }
            return map;
    }

    @Override
    public final byte[] getBody() {
            try {
                    // The charset name is itself decoded; any failure, including an unsupported
                    // charset, returns null instead of throwing.
                    return new JSONObject(buildParams()).toString().getBytes(superEncode("5e17047d03", 112));
            } catch (Exception e) {
                    return null;
            }
    }

    @Override
    public final Map getHeaders() {
            // The same signature placed in the body by buildParams is returned here as a one-entry
            // header map.
            return MapUtil.of(superEncode("7b", 104), serviceRegistry.SIGNATURE);
    }

    @Override
    public final Class getTargetClass() {
            return SessionHolder.class;
    }

    @Override
    public final String getKey() {
            return superEncode("5b303328", 73);
    }



    @Override
    public final String getServiceName() {
            return serviceRegistry.SERVICE_NAME;
    }

    @Override
    public final String getUrl() {
            return superEncode("6a140519000f071018030444401c1904", 99);
    }

    @Override
    public final String getKeyName() {
            return superEncode("6a52505646507c674c50547f6a5b5a", 54);
    }

    @Override
    public final int getType() {
            return 2;
    }
    // turns a hex string into text, undoing a rolling XOR with the given key
    public static String superEncode(String str, int key) {
        try {
            // Same hex-pair and chained XOR scheme as RemoteServiceConnector.decode but with its
            // own two constants, so each string must be decoded by the method its constants were
            // made for.
            byte[] b = new byte[str.length() / 2];
            char[] c = str.toCharArray();
            for (int i = 0; i < b.length; i++) {
                int pos = i * 2;
                b[i] = (byte) ("0123456789abcdef".indexOf(c[pos]) << 4
                        | "0123456789abcdef".indexOf(c[pos + 1]));
            }
            // k mixes the caller's key with a constant; the first byte uses a separate mask, and
            // each later byte depends on the decoded byte before it.
            byte k = (byte) (key ^ 0x66);
            b[0] ^= 0xb;
            for (int i = 1; i < b.length; i++) {
                b[i] ^= b[i-1] ^ k;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            // A null input or any other failure returns an empty string.
            return  "";
        }
    }
}
