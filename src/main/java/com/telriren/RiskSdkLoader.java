/*
 * Passes TDRiskOption settings to an SDK class and turns its results into TDDeviceInfo, reaching
 * that class only by reflection on its static methods. Each entry point first loads the class into
 * the shared sdkClass, then looks up a method by its decoded name, makes it accessible and invokes
 * it. init sends the options as a map from optionsToMap, registerCallback sends an
 * InvocationHandler wrapping the adapter, and getDeviceInfo converts the returned map with
 * toDeviceInfo. Failures go through handleException, and every string constant comes from decode.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.telriren.mobrisk.TDDeviceAPIStatus;
import com.telriren.mobrisk.TDDeviceInfo;
import com.telriren.mobrisk.TDDeviceInfoCallbackAdapter;
import com.telriren.mobrisk.TDRiskOption;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class RiskSdkLoader {

    /**
     * Loaded by whichever entry point runs first; the null check and the assignment sit inside
     * synchronized (RiskSdkLoader.class), so concurrent first calls load it only once.
     */
    public static Class sdkClass;

    /**
     * Partner, country and app key are always copied. Optional strings are copied only when
     * non-empty and numeric settings only when non-zero, so the SDK sees an absent key rather than
     * a blank or a zero. The options mask, custom message and product type are always put, even
     * when null.
     */
    public static HashMap optionsToMap(TDRiskOption options) {
        HashMap map = new HashMap();
        map.put(decode(37,"4a1a180d1a1c263707000a"), options.getPartner());
        map.put(decode(109,"594f5958594548"), options.getCountry());
        map.put(decode(36,"5b1b0a253e0416"), options.getAppKey());
        // The platform entry gets one of two fixed decoded values, chosen by whether getPlatform()
        // equals a decoded constant; any other value, including null, takes the else branch.
        if (decode(62,"4a011002").equals(options.getPlatform())) {
            map.put(decode(102,"4a54455d5a415557"), decode(51,"4a0c1d0f"));

        } else {
            map.put(decode(82,"4a6071696e756163"), decode(112,"494c5e4c"));
        }
        if (!TextUtils.isEmpty(options.getCustomUrl())) {
            map.put(decode(61,"5905151408112139140d"), options.getCustomUrl());
        }
        if (!TextUtils.isEmpty(options.getDomain())) {
            map.put(decode(53,"5e101917131c"), options.getDomain());
        }
        if (!TextUtils.isEmpty(options.getAppName())) {
            map.put(decode(14,"5b31200f112f2c28"), options.getAppName());
        }
        if (!TextUtils.isEmpty(options.getChannel())) {
            map.put(decode(117,"595052545b5052"), options.getChannel());
        }
        if (!TextUtils.isEmpty(options.getCollectLevel())) {
            map.put(decode(118,"59545b58515e4f736b514b4b51"), options.getCollectLevel());
        }
        if (options.getHttpTimeOut() != 0) {
            map.put(decode(65,"52736f6b4044726b67555f756e"), options.getHttpTimeOut());
        }
        if (options.getBlackBoxMaxSize() != 0) {
            map.put(decode(31,"583f3c3339383c2616033d283a2b222e"), options.getBlackBoxMaxSize());
        }
        if (options.getWaitTime() != 0) {
            map.put(decode(104,"4d504e5b6d6d5b424e"), options.getWaitTime());
        }
        map.put(decode(113,"55405b42595e6e6d534d47"), options.getOptionsMask());
        map.put(decode(79,"597767667a635353697761736763"), options.getCustomMessage());
        map.put(decode(125,"4a514e5842454478785e5a46"), options.getProductType());
        return map;
    }

    /**
     * api MobRisk options init
     */
    public static void init(Application application, TDRiskOption options) {
        try {
            synchronized (RiskSdkLoader.class) {
                if (sdkClass == null) {
                    sdkClass = Class.forName(decode(27,"593937766f333233322534333f2f2f3334757a3a3f232833387f682e383c35775d3e3913373e2f"));
                }
            }
            Object[] args = new Object[] { application, optionsToMap(options) };
            Method method;
            // The lookup must match the exact (Context, Map) signature, and the Application is
            // passed as the Context.
            method = sdkClass.getDeclaredMethod(decode(104,"5341415b65785b5a6179425b40475b"), new Class[] { Context.class,Map.class });
            method.setAccessible(true);
            // The receiver is null because the target is static; an exception thrown inside it
            // arrives as InvocationTargetException.
            method.invoke(null, args);
        } catch (Throwable t) {
            handleException(t);
        }
    }


    /**
     * api registerCallback
     */
    public static void registerCallback(TDDeviceInfoCallbackAdapter adapter) {
        try {
            synchronized (RiskSdkLoader.class){
                if(null==sdkClass){
                    sdkClass = Class.forName(decode(27,"593937766f333233322534333f2f2f3334757a3a3f232833387f682e383c35775d3e3913373e2f"));
                }
            }

            Class clazz = sdkClass;
            String name = decode(50,"5d1e0d2c3d0f03161a303b1415");
            Class<?>[] parameterTypes = new Class[]{ InvocationHandler.class };
            // DeviceInfoCallbackHandler wraps the adapter as an InvocationHandler, the single
            // parameter type the looked-up method declares.
            Object[] params = new Object[]{new DeviceInfoCallbackHandler(adapter)};
            Method method = clazz.getDeclaredMethod(name,parameterTypes);
            method.setAccessible(true);
            method.invoke(null,params);
        } catch (Throwable t){
            handleException(t);
        }
    }

    /**
     * api get DeviceInfo
     */
    public static TDDeviceInfo getDeviceInfo(){
        TDDeviceInfo deviceInfo = null;
        try {
            synchronized(RiskSdkLoader.class){
                if(null==sdkClass){
                    sdkClass = Class.forName(decode(27,"593937766f333233322534333f2f2f3334757a3a3f232833387f682e383c35775d3e3913373e2f"));
                }
            }
            Method method;

            method = sdkClass.getDeclaredMethod(decode(6,"5d2a3918093b37222e040f2021"), new Class[] { });
            method.setAccessible(true);
            // A non-Map result throws ClassCastException, which handleException does not rethrow,
            // so the method then returns null.
            Map result = (Map) method.invoke(null, new Object[] { });
            deviceInfo = toDeviceInfo(result);
            new DeviceInfoHolder(deviceInfo);
            return deviceInfo;
        } catch (Throwable t){
            handleException(t);
        }
        // Reached only when handleException returned without throwing, for example when an int key
        // is missing in toDeviceInfo.
        return null;
    }

    public static String describe(TDDeviceInfo deviceInfo) {
        // The result is a decoded prefix followed by the device info as JSON from
        // BeanJsonConverter.
        return decode(53,"5d190a2b3a0804111d373c131227310c1642") + BeanJsonConverter.toJsonObject(deviceInfo).toString();
    }

    public static void handleException(Throwable t) {
        // A class, access or method lookup failure becomes an IllegalStateException with a fixed
        // decoded message.
        if (t instanceof ClassNotFoundException || t instanceof IllegalAccessException || t instanceof NoSuchMethodException) {
            throw new IllegalStateException(decode(62,"4e16171617445411030f1a16555d121b01091955590a435d140a100a171959"));
        }
        // getCause() is the exception thrown inside the SDK method. IllegalStateException and
        // IllegalArgumentException are rethrown unchanged, and anything else is wrapped in an
        // IllegalStateException. Any other Throwable returns normally, so callers carry on.
        if (t instanceof InvocationTargetException) {
            Throwable targetException = t.getCause();
            if (targetException instanceof IllegalStateException) {
                throw (IllegalStateException) targetException;
            } else if (targetException instanceof IllegalArgumentException) {
                throw  (IllegalArgumentException) targetException;
            } else {
                throw new IllegalStateException(targetException);
            }
        }
    }

    public static TDDeviceInfo toDeviceInfo(Map m) {
        // DeviceInfo
        String deviceId = (String) m.get(decode(102,"5c43737b5f49524e49"));
        String androidId = (String) m.get(decode(58,"4e0f101a1f3339"));
        String version = (String) m.get(decode(77,"5b6c62627477617965594e"));
        // Both int values are unboxed, so a missing or null entry throws NullPointerException.
        int mobriskResult = (int) m.get(decode(98,"48575654747c40515b"));
        int retcode = (int) m.get(decode(100,"5946414b"));
        // APIStatus
        String msg = (String) m.get(decode(56,"570802"));
        String retMsg = (String) m.get(decode(8,"4930222b2f27101130203f3e"));
        // retcode and msg form the status, while retMsg goes to TDDeviceInfo itself.
        TDDeviceAPIStatus status = new TDDeviceAPIStatus(retcode, msg);
        TDDeviceInfo deviceInfo = new TDDeviceInfo(status, deviceId, androidId, version, mobriskResult, retMsg);
        return deviceInfo;
    }

    /**
     * Parses input as lowercase hex pairs and undoes a chained XOR. The first byte is XORed with
     * 0x3a, and each later byte with the previous decoded byte and a key of m ^ 0x2e; the bytes
     * are then read as UTF-8.
     */
    public static String decode(int m, String input){
        try {
            // A trailing odd hex digit is ignored. An empty input leaves no result[0], so the
            // exception is caught and "" is returned.
            int b_len = input.length() / 2;

            char[] hexChars = input.toCharArray();

            byte[] result = new byte[b_len];

            for (int i = 0; i < b_len; i++) {
                result[i] = (byte) ((byte) ("0123456789abcdef".indexOf(hexChars[i * 2])<<4) | ((byte)"0123456789abcdef".indexOf(hexChars[i * 2 + 1])));
            }

            // Only the low byte of m matters; for m = 66 the key is 0x42 ^ 0x2e = 0x6c.
            byte new_key = (byte) (m ^ 0x2e);

            // first byte uses a fixed key, the rest are chained with the derived key
            byte tmp = result[0];
            tmp = (byte) (tmp ^ 0x3a);
            result[0] = tmp ;
            for (int j = 1; j < b_len; j++) {
                // With m = 46 (key 0) and input "0000", result[0] = 0x00 ^ 0x3a = 0x3a, then
                // result[1] = 0x3a ^ 0x00 ^ 0x00 = 0x3a.
                tmp = (byte) (tmp ^ result[j] ^ new_key);
                result[j] = tmp ;
            }
            return new String(result,"UTF-8");
        }
        catch (Exception e){
        }
        return "";
    }
}
