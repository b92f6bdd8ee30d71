/*
 * Reaches a risk SDK class by reflection. initSdk loads that class into the shared bridgeClass
 * field and calls its static setup with a map of options under decoded keys. initCollector,
 * initMonitor and getBehaviorResult reuse the class, loading it themselves only while the field is
 * null. Each reflective call catches every Throwable and wraps it in an ErrorResult rather than
 * rethrowing. getBehaviorResult turns the returned map into a TDBehaviorResult, using code -1 on
 * failure.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;

import com.telriren.mobrisk.TDBehaviorResult;
import com.telriren.mobrisk.TDRiskOption;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class RiskSdkBridge {

    /**
     * initSdk always reassigns this field; the other entry points fill it only when it is null.
     */
    public static Class bridgeClass;

    /**
     * This helper and the other three message helpers each append th's toString to a decoded
     * prefix; a null throwable appends the text null.
     */
    public static String initErrorMessage(Throwable th) {
        StringBuilder sb;
        sb = new StringBuilder(decode(81, "13687e5f75716f677e652a317f7f652c3e7f707d71792662"));
        sb.append(th);

        return sb.toString();
    }

    public static String loadErrorMessage(Throwable th) {
        StringBuilder sb;
        sb = new StringBuilder(decode(10, "133325042e2a343c253e717024383c693966663e3e"));
        sb.append(th);

        return sb.toString();
    }

    public static String invokeErrorMessage(Throwable th) {
        StringBuilder sb;
        sb = new StringBuilder(decode(33, "13180e2f05011f170e155a5b0f1d1b0e46124d4d1515"));
        sb.append(th);

        return sb.toString();
    }

    /**
     * Decodes a hex string whose bytes are XOR-chained with a mask derived from the given seed.
     *
     * @param seed value the XOR mask is derived from
     * @param hex  encoded hex string
     * @return the decoded text, or an empty string on failure
     */
    public static String decode(int seed, String hex) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            String digits = "0123456789abcdef";
            for (int index = 0; index < length; ++index) {
                int pos = index * 2;
                bytes[index] = (byte) (digits.indexOf(chars[pos]) << 4 | digits.indexOf(chars[pos + 1]));
            }

            // Uses the same chain as ReportTask.decode but with different constants, so the two
            // routines give different output for the same seed and hex; seed 41 gives mask 0 here.
            byte mask = (byte) (seed ^ 41);
            byte previous = (byte) (bytes[0] ^ 71);
            bytes[0] = previous;

            for (int index = 1; index < length; ++index) {
                previous = (byte) (previous ^ bytes[index] ^ mask);
                bytes[index] = previous;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void initCollector() {
        try {
            if (bridgeClass == null) {
                bridgeClass = Class.forName(decode(120, "245d53120b575657564150575b4b4b5750110b4157565c58464e574c0d2b4157765c58464e574c"));
            }
            // The method is invoked with a null receiver, so the target must be a static
            // no-argument method; setAccessible allows it to be non-public.
            Method m = bridgeClass.getDeclaredMethod(decode(76, "3462707663"));
            m.setAccessible(true);
            m.invoke(null);
        } catch (Throwable th) {
            // The ErrorResult is created and discarded, and the caller gets no signal of the
            // failure.
            new ErrorResult(th);
        }
    }

    public static void initMonitor() {
        try {
            if (bridgeClass == null) {
                bridgeClass = Class.forName(decode(123, "245e50110854555455425354584848545312084254555f5b454d544f0e284254755f5b454d544f"));
            }
            Method m = bridgeClass.getDeclaredMethod(decode(17, "343f2327"));
            m.setAccessible(true);
            m.invoke(null);
        } catch (Throwable th) {
            new ErrorResult(th);
        }
    }

    /**
     * Returns true only when the class loads and its static two-argument setup method runs without
     * throwing.
     */
    public static boolean initSdk(Application application, TDRiskOption riskOption) {
        try {

            // Unlike the other entry points, this loads the class every time and overwrites
            // bridgeClass.
            bridgeClass = Class.forName(decode(16, "24353b7a633f3e3f3e29383f3323233f387963293f3e34302e263f246543293f1e34302e263f24"));

            Map map = new HashMap();
            // Values are stored exactly as the option getters return them, with no null check or
            // conversion.
            map.put(decode(106, "37525045594854"), riskOption.getPartner());
            map.put(decode(20, "24312726273b36"), riskOption.getCountry());
            map.put(decode(7, "263f2e150032"), riskOption.getAppKey());
            map.put(decode(78, "25606a6e7078617a5d5b6763435a636f4d5d66"), riskOption.getBehaviorHttpTimeOut());

            Method m = bridgeClass.getDeclaredMethod(decode(82, "2e7c7c66584566675c447f667d7a66"), new Class[]{Context.class,Map.class});
            m.setAccessible(true);
            // Passes the application context rather than the Application object itself.
            m.invoke(null, new Object[]{application.getApplicationContext(), map});
            return true;
        } catch (Throwable th) {
            new ErrorResult(th);
        }
        return false;
    }

    public static TDBehaviorResult getBehaviorResult() {
        TDBehaviorResult result;
        try {
            if (bridgeClass == null) {
                bridgeClass = Class.forName(decode(55, "24121c5d44181918190e1f18140404181f5e440e181913170901180342640e1839131709011803"));
            }

            Method m = bridgeClass.getDeclaredMethod(decode(9, "242c2320292637"));
            m.setAccessible(true);

            Object obj = m.invoke(null);

            // Any result that is not a Map, including null, is treated as a failure with code -1
            // and a decoded message.
            Map map = (Map) (obj instanceof Map ? obj : null);
            if (map == null) {
                result = new TDBehaviorResult(
                        -1,
                        decode(79, "044a65666f60713220616e636f67387c347170607f7e322f7c35287d7f66"),
                        null
                );
            } else {
                // A missing code entry gives -1 directly. A value that is not a String, or text
                // that is not an integer, throws and falls into the catch below.
                int errorCode = map.get(decode(118, "2453545e")) == null ? -1 : Integer.parseInt((String) map.get(decode(124, "24595e54")));
                String clientInfo = (String) map.get(decode(69, "2a7278"));
                String message = (String) map.get(decode(124, "37444d40565b50"));
                result = new TDBehaviorResult(errorCode, clientInfo, message);
            }
        } catch (Throwable th) {
            // Any failure also gives code -1, with the throwable's message appended to a decoded
            // prefix as the second argument.
            new ErrorResult(th);

            result = new TDBehaviorResult(
                    -1,
                    decode(100, "04614e4d444b5a190b4a4548444c13") + th.getMessage(),
                    null
            );
        }

        return result;
    }

    public static String errorMessage(Throwable th) {
        StringBuilder sb;
        sb = new StringBuilder(decode(40, "131107260c08161e071c53420d02010807164f1b44441c1c"));
        sb.append(th);

        return sb.toString();
    }
}
