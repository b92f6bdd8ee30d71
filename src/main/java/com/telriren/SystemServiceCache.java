package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.telriren.ValueStore.ValueHolder;
import com.telriren.android.shell.common.HelperJNI;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the Android system service handles and a ValueStore whose numbered holders are filled in
 * two passes: collectDeviceInfo on the calling thread and collectEnvironment on the shared
 * executor.
 */
public final class SystemServiceCache {
    /**
     * These static handles are read by suppliers in both passes, so they must be assigned before
     * collectDeviceInfo runs; this class never assigns them itself.
     */
    public static ConnectivityManager connectivityManager;
    public static WifiManager wifiManager;
    public static ActivityManager activityManager;

    public static WindowManager windowManager;
    public static TelephonyManager telephonyManager;

    public SdkConfig config;
    public final Context context;

    /**
     * Volatile so the background collection and other callers see the latest result of
     * refreshConfig without holding its lock.
     */
    public volatile Set resultSet;
    public volatile Map resultMap;
    public final ValueStore store = new ValueStore();

    public static String decode(String str, int seed) {
        try {
            // An odd trailing hex digit is dropped. An empty input makes n zero, so ba[0] below
            // throws and the method returns "".
            int n = str.length() / 2;
            byte[] ba = new byte[n];
            // 第一步：hex 解码（大端：高半字节在前）
            char[] buf = str.toCharArray();

            for (int i2 = 0; i2 < n; i2++) {
                // Only the characters 0-9 and a-f map to nibbles. Uppercase digits give indexOf -1
                // and do not produce the intended byte.
                ba[i2] = (byte) ("0123456789abcdef".indexOf(buf[i2 * 2]) << 4 |
                        "0123456789abcdef".indexOf(buf[i2 * 2 + 1]));
            }

            // 第二步：k = seed ^ 0x74；首字节异或 1，其余字节与前一结果及 k 链式异或
            byte k = (byte)seed;
            k = (byte)(k ^ 116);

            // The first byte is only flipped in its lowest bit. Every later byte depends on the
            // already decoded value before it, so the bytes must be processed strictly in order.
            ba[0] ^= 1;
            byte prev = ba[0];

            for (int j = 1; j < n; ++j) {
                prev = (byte)(prev ^ k);
                prev = (byte)(prev ^ ba[j]);
                ba[j] = prev;
            }

            // Any failure, including malformed UTF-8 handling or an index error, is swallowed and
            // yields "".
            return new String(ba, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public SystemServiceCache(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Runs collectEnvironment on the shared executor. The latch is counted down only at the very
     * end of collectEnvironment, so a waiter is released only after every background step has been
     * reached.
     */
    public final void submitTask(final CountDownLatch latch, final String appKey, final String certificate, final TimingListener timingRecorder, final Set apkHashSet, final Map packageToVersionMap) {
        final Runnable runnable = new Runnable() {
            public void run() {
                // Any Throwable from the collection is recorded and logged here so it never
                // escapes into the executor thread.
                try {
                    SystemServiceCache.this.collectEnvironment(latch, appKey, certificate, timingRecorder, apkHashSet, packageToVersionMap);
                } catch (Throwable th) {
                    ErrorLog.record(ErrorMessages.errorTag, ErrorLog.format(th));
                    EventDispatcher.log(decode("624d4241484756", 53), th);
                }
            }
        };
        int taskExecute = TaskExecutors.poolSize;
        try {
            // If the executor refuses the task, the Throwable is dropped. No collection runs and
            // the latch is not counted down.
            FactoryHolder.INSTANCE.executor.execute(runnable);
        } catch (Throwable th) {
        }
    }

    /**
     * Synchronized so concurrent refreshes do not interleave the three assignments below.
     */
    public final synchronized void refreshConfig() {

        ConfigResult configResult = null;

        int version = RiskConfigStore.version;
        try {
            // A load failure is treated like a missing config: both results end up null.
            configResult = RiskConfigStore.load(this.context, this.config.appSecret, this.config.appKey);
        } catch (Throwable th) {
        }

        Set set = null;
        // resultSet must be assigned before store.storedSet is copied from it below. Otherwise the
        // store would get the previous refresh's set.
        this.resultSet = configResult == null ? set : configResult.set;

        Map map = null;
        this.resultMap = configResult != null ? configResult.map : map;


        this.store.storedSet = this.resultSet;
    }

    /**
     * Foreground half of a collection. Timing marks 0 to 150 are recorded here, and 160 to 700 are
     * recorded in collectEnvironment. The values 9997, 9998 and 9999 mark the end points of the
     * two passes.
     */
    public final void collectDeviceInfo(CountDownLatch countDownLatch, TimingListener timingRecorder, final Set apkHashSet, final Map packageToVersionMap) {
        final String str = this.config.appKey;
        final String str2 = this.config.appSecret;
        TimingRecorder timingRecorder2 = (TimingRecorder) timingRecorder;
        // The start time is reset at the start of each pass so that its marks are measured from
        // this point.
        TimingRecorder.startTime.set(SystemClock.elapsedRealtime());
        timingRecorder2.mark(0);

        String[] strings = SettingsReader.keys;

        // 清空缓存并重置状态
        ProcFileUtils.cache.clear();
        DeviceNetworkUtil.cache.clear();

        HelperJNI.P₣P₣P₱P₱P₱₱(44, null);
        SettingsReader.flag = false;
        // Each registered token is invoked with no arguments. Null entries are skipped.
        for (Map.Entry entry : (Set<Map.Entry>) StaticRegistry.instance.items.entrySet()) {
            BaseToken token = (BaseToken) entry.getValue();
            if (token != null) {
                token.invoke(BaseToken.decode("3a7a2425", 1), (Object[]) (new Object[0]));
            }
        }

        // From here on, collectEnvironment may run concurrently with the rest of this method; both
        // write different holders of the same store.
        submitTask(countDownLatch, str, str2, timingRecorder, apkHashSet, packageToVersionMap);
        decode("752a2b2a2b3c2d2a2636362a2d1d1b25232624253b732c3ff46a347176104a64165d643770422c425e314f7510496e00", 88);
        timingRecorder2.mark(10);

        ShellValueProvider shellValueProvider = new ShellValueProvider();
        int[] ids = {0, 1};
        // buildMap returns holders keyed by position in the id array, not by id: key 0 is id 0 and
        // key 1 is id 1. Reordering an id array therefore requires reordering the holder
        // assignments that follow.
        Map<Integer,ValueHolder>  mm = SystemServiceCache.this.store.buildMap(new IntArrayHolder(ids, shellValueProvider));
        SystemServiceCache.this.store.holder1 = mm.get(0);
        SystemServiceCache.this.store.holder2 = mm.get(1);

        timingRecorder2.mark(20);

        int[] ids2 = {97};
        AppInfoSupplier appInfoSupplier = new  AppInfoSupplier(this.context, this.config);
        // With a single id, register returns that id's holder directly instead of a map.
        Object appInfoValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids2, appInfoSupplier));
        SystemServiceCache.this.store.holder3 = (ValueHolder) appInfoValue;

        timingRecorder2.mark(30);
        int[] ids3 = {71};
        ApplicationContextSupplier applicationContextSupplier = new ApplicationContextSupplier(this.context);
        Object appContextValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids3, applicationContextSupplier));
        SystemServiceCache.this.store.holder4 = (ValueHolder) appContextValue;

        timingRecorder2.mark(40);
        int[] ids4 = {3,83,128};
        ContextConfigReader contextConfigReader = new ContextConfigReader(this.context, this.config);
        Map<Integer,ValueHolder>  nm = SystemServiceCache.this.store.buildMap(new IntArrayHolder(ids4, contextConfigReader));
        // Positions 0, 1 and 2 correspond to ids 3, 83 and 128.
        SystemServiceCache.this.store.holder5 = nm.get(0);
        SystemServiceCache.this.store.holder6 = ValueStore.unwrapHolder(nm.get(1));
        SystemServiceCache.this.store.holder7 = nm.get(2);


        timingRecorder2.mark(50);

        Integer sdkVersion = this.config.sdkVersion;

        HelperJNI.P₣P₣P₱P₱P₱₱(50,new Object[]{this.context, sdkVersion, new Object[]{str, str2, apkHashSet, packageToVersionMap}});
        timingRecorder2.mark(60);
        int[] ids5 = { 4, 5, 6, 7, 8, 10, 11, 12,13,14,110};
        ReportSupplier reportSupplier = new ReportSupplier();
        // Eleven ids give positions 0 to 10, which map in order to holder8 through holder18.
        Map<Integer,ValueHolder>  om = SystemServiceCache.this.store.buildMap(new IntArrayHolder(ids5, reportSupplier));
        SystemServiceCache.this.store.holder8 = ValueStore.unwrapHolder(om.get(0));
        SystemServiceCache.this.store.holder9 = (ValueHolder) om.get(1);
        SystemServiceCache.this.store.holder10 = (ValueHolder) om.get(2);
        SystemServiceCache.this.store.holder11 = (ValueHolder) om.get(3);
        SystemServiceCache.this.store.holder12 = (ValueHolder) om.get(4);
        SystemServiceCache.this.store.holder13 = (ValueHolder) om.get(5);
        SystemServiceCache.this.store.holder14 = (ValueHolder) om.get(6);
        SystemServiceCache.this.store.holder15 = (ValueHolder) om.get(7);
        SystemServiceCache.this.store.holder16 = (ValueHolder) om.get(8);
        SystemServiceCache.this.store.holder17 = (ValueHolder) om.get(9);
        SystemServiceCache.this.store.holder18 = (ValueHolder) om.get(10);
        timingRecorder2.mark(70);
        int[] ids7 = {77,78};
        ListSupplier listSupplier = new ListSupplier();
        Map<Integer,ValueHolder>  pm = SystemServiceCache.this.store.buildMap(new IntArrayHolder(ids7, listSupplier));
        SystemServiceCache.this.store.holder19 = ValueStore.convertHolder( pm.get(0));
        SystemServiceCache.this.store.holder20 = ValueStore.convertHolder(pm.get(1));
        timingRecorder2.mark(80);
        int[] ids8 = {68,69,222,247};
        WindowManagerSupplier windowManagerSupplier = new WindowManagerSupplier(windowManager);
        Map<Integer,ValueHolder>  qm = SystemServiceCache.this.store.buildMap(new IntArrayHolder(ids8, windowManagerSupplier));
        SystemServiceCache.this.store.holder21 = qm.get(0);
        SystemServiceCache.this.store.holder22 = qm.get(1);
        SystemServiceCache.this.store.holder23 = qm.get(2);
        SystemServiceCache.this.store.holder24 =qm.get(3);


        timingRecorder2.mark(90);
        int[] ids10 = {75,76};
        ActivityManagerProvider activityManagerProvider = new ActivityManagerProvider(this.context,activityManager);
        Map<Integer,ValueHolder>  sm = SystemServiceCache.this.store.buildMap(new IntArrayHolder(ids10, activityManagerProvider));
        SystemServiceCache.this.store.holder25 = ValueStore.convertHolder(sm.get(0));
        SystemServiceCache.this.store.holder26 = ValueStore.convertHolder(sm.get(1));
        timingRecorder2.mark(100);
        // lastRun is set before run, so it records the attempt time even when run throws. The
        // exception is swallowed so that collection continues.
        if (this.config.enableWifi) {
           decode("6e1e181d54531c13101916070d1719", 100);
            AppScanner appScanner = AppScanner.getInstance();
            try {
                appScanner.lastRun = System.currentTimeMillis();
                appScanner.run(context);
            } catch (Exception e) {
            }
        }
        timingRecorder2.mark(110);
        int[] ids12 = {57};
        ProcessSupplier processSupplier = new ProcessSupplier(this.context);
        Object processValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids12, processSupplier));
        SystemServiceCache.this.store.holder27 =  (ValueHolder) processValue;

        timingRecorder2.mark(120);
        int[] ids13 = {48};
        SystemInfoSupplier systemInfoSupplier = new SystemInfoSupplier(this.context);
        Object systemInfoValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids13,systemInfoSupplier));
        SystemServiceCache.this.store.holder28 = (ValueHolder) systemInfoValue;
        timingRecorder2.mark(130);
        int[] ids14 = {60};
        // The enableDevice flag is stored as a value in the store rather than gating any
        // collection here.
        BooleanHolder booleanHolder = new BooleanHolder(this.config.enableDevice);
        Object booleanValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids14, booleanHolder));
        SystemServiceCache.this.store.holder29 = (ValueHolder) booleanValue;
        timingRecorder2.mark(140);
        String extraTag = this.config.extraTag;
        // A null or empty tag registers nothing, and holder30 keeps whatever an earlier run left
        // in it.
        if (!TextUtils.isEmpty(extraTag)) {
            int maxLength = 256;
            // Tags longer than 256 characters are cut to their first 256. A 300-character tag
            // keeps characters 0 to 255.
            if (extraTag.length() > maxLength) {
                extraTag = extraTag.substring(0, maxLength);
            }

            int[] ids16 = {225};
            StringSupplier stringSupplier = new StringSupplier(extraTag);
            Object stringValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids16, stringSupplier));
            SystemServiceCache.this.store.holder30 = (ValueHolder) stringValue;

        }
        timingRecorder2.mark(150);


        decode("754b4a4b4a5d4c4b4757574b4c7c7a44424745445a124d5e950b551017712b05773c055611234d233f502c116538364f",57);
        timingRecorder2.mark(9997);
        return;
    }

    /**
     * Background half of a collection, started by submitTask. Flag-gated steps that are skipped
     * leave their holders from any earlier run unchanged. The exception is enableApps, whose
     * holders are explicitly cleared.
     */
    public final void collectEnvironment(CountDownLatch countDownLatch, final String str, final String str2, TimingListener timingRecorder, Set apkHashSet,
                                    Map packageToVersionMap) {
        TimingRecorder timingRecorder2 = (TimingRecorder) timingRecorder;
        TimingRecorder.startTime.set(SystemClock.elapsedRealtime());
        timingRecorder2.mark(160);

        if (this.config.enableContextProvider) {
                int[] ids21 = {104};
                ContextProvider2 contextProvider2 = new ContextProvider2(this.context);
                Object contextProviderValue = this.store.register(new IntArrayHolder(ids21,contextProvider2));
                this.store.holder31 = (ValueHolder) contextProviderValue;
        }


        timingRecorder2.mark(170);
        if (this.config.enableSim) {

                int[] ids22 = {246};
                SimInfoSupplier simInfoSupplier = new SimInfoSupplier(this.context);
                Object simInfoValue = this.store.register(new IntArrayHolder(ids22, simInfoSupplier));
                this.store.holder32 = (ValueHolder) simInfoValue;
        }
        timingRecorder2.mark(180);
                int[] ids23 = {245};
                NetworkSupplier networkSupplier = new NetworkSupplier(this.context);
                Object networkValue = this.store.register(new IntArrayHolder(ids23, networkSupplier));
                this.store.holder33 = (ValueHolder) networkValue;

        timingRecorder2.mark(190);

                int[] ids24 = {227};
                PhoneStateSupplier phoneStateSupplier = new PhoneStateSupplier(this.context);
                Object phoneStateValue = this.store.register(new IntArrayHolder(ids24, phoneStateSupplier));
                this.store.holder34 = (ValueHolder) phoneStateValue;


        timingRecorder2.mark(200);
        // Seven ids map to positions 0 to 6, filling holder35 through holder41 in that order.
        if (this.config.enableTelephony) {
            int[] ids25 = {20,21,22,23,24,25,27};
            TelephonyInfoSupplier telephonyInfoSupplier = new TelephonyInfoSupplier(this.context, telephonyManager);
            Map<Integer,ValueHolder>  bm = this.store.buildMap(new IntArrayHolder(ids25,telephonyInfoSupplier));
            this.store.holder35 = (ValueHolder) bm.get(0);
            this.store.holder36 =(ValueHolder) bm.get(1);
            this.store.holder37 = (ValueHolder) bm.get(2);
            this.store.holder38 =  (ValueHolder) bm.get(3);
            this.store.holder39 = (ValueHolder) bm.get(4);
            this.store.holder40 = (ValueHolder) bm.get(5);
            this.store.holder41 =(ValueHolder) bm.get(6);



        }
        timingRecorder2.mark(210);
        if (this.config.enableWifiInfo) {
            // The id order is not ascending. Position 2 is id 32 and position 4 is id 31, and the
            // holder assignments below depend on this exact order.
            int[] ids26 = {28,30,32,33,31,36};
            WifiInfoSupplier wifiInfoSupplier = new WifiInfoSupplier(this.context, wifiManager);
            Map<Integer,ValueHolder>  cm = this.store.buildMap(new IntArrayHolder(ids26, wifiInfoSupplier));
            this.store.holder42 = ( cm.get(0));
            this.store.holder43 = (cm.get(1));
            this.store.holder44 = ValueStore.unwrapHolder((cm.get(2)));
            this.store.holder45 = ValueStore.unwrapHolder((cm.get(3)));
            this.store.holder46 = (cm.get(4));
            this.store.holder47 =(cm.get(5));



        }
        timingRecorder2.mark(220);

                int[] ids27 = {134};
                ConfigSupplier2 configSupplier2 = new ConfigSupplier2(this.config);
                Object configValue = this.store.register(new IntArrayHolder(ids27,configSupplier2));
                this.store.holder48 = (ValueHolder) configValue;
        timingRecorder2.mark(230);

                int[] ids28 = {47};
                ApplicationInfoSupplier applicationInfoSupplier = new ApplicationInfoSupplier(this.context);
                Object applicationInfoValue = this.store.register(new IntArrayHolder(ids28, applicationInfoSupplier));
                this.store.holder49 = (ValueHolder) applicationInfoValue;


        timingRecorder2.mark(240);
                int[] ids29 = {65,64,66,239};
                ContextDeviceSupplier contextDeviceSupplier = new ContextDeviceSupplier(this.context);
                Map<Integer,ValueHolder>  dm = this.store.buildMap(new IntArrayHolder(ids29, contextDeviceSupplier));
                this.store.holder50 = (ValueStore.unwrapHolder((dm.get(0) )));
                this.store.holder51 = (dm.get(1));
                this.store.holder52 = (ValueStore.unwrapHolder((dm.get(2) )));
                this.store.holder53 = (ValueStore.unwrapHolder((dm.get(3) )));

        timingRecorder2.mark(250);

                int[] ids30 = {107};
                ContextInfoSupplier contextInfoSupplier = new ContextInfoSupplier(this.context);
                Object contextInfoValue = this.store.register(new IntArrayHolder(ids30, contextInfoSupplier));
                this.store.holder54 = (ValueHolder) contextInfoValue;



        timingRecorder2.mark(260);
        // This call uses the same argument shape as the foreground call: context, SDK version,
        // then key, secret, hash set and version map.
        HelperJNI.P₣P₣P₱P₱P₱₱(54,new Object[]{this.context, this.config.sdkVersion, new Object[]{str, str2, apkHashSet, packageToVersionMap}});

        timingRecorder2.mark(270);
        int[] ids32 = {53};
        StaticInfoSupplier StaticInfoSupplier = new StaticInfoSupplier();
        Object staticInfoValue = this.store.register(new IntArrayHolder(ids32, StaticInfoSupplier));
        this.store.holder55 = (ValueHolder) staticInfoValue;
        timingRecorder2.mark(280);
        int[] ids33 = {51};
        SdkInfoSupplier sdkInfoSupplier = new SdkInfoSupplier(this.context, this.config);
        Object sdkInfoValue = SystemServiceCache.this.store.register(new IntArrayHolder(ids33, sdkInfoSupplier));
        SystemServiceCache.this.store.holder56 = (ValueHolder) sdkInfoValue;
        timingRecorder2.mark(290);
                int[] ids34 = {248};
                SignatureSupplier2 signatureSupplier2 = new SignatureSupplier2(this.context, this.config);
                Object signatureValue = this.store.register(new IntArrayHolder(ids34, signatureSupplier2));
                this.store.holder57 = (ValueHolder) signatureValue;
        timingRecorder2.mark(300);
                int[] ids35 = {212};
                ServiceSupplier serviceSupplier = new ServiceSupplier(this.context);
                Object serviceValue = this.store.register(new IntArrayHolder(ids35, serviceSupplier));
                this.store.holder58 = (ValueHolder) serviceValue;

        timingRecorder2.mark(310);

                int[] ids36 = {214};
                ProcessSupplier2 processSupplier2 = new ProcessSupplier2();
                Object processValue = this.store.register(new IntArrayHolder(ids36, processSupplier2));
                this.store.holder59 = (ValueHolder) processValue;

        timingRecorder2.mark(320);
                int[] ids37 = {34};
                PackageSupplier packageSupplier = new PackageSupplier(this.context);
                Object packageValue = this.store.register(new IntArrayHolder(ids37, packageSupplier));
                this.store.holder60 = (ValueHolder) packageValue;


        timingRecorder2.mark(330);
        int[] ids38 = {220};
        JsonInfoSupplier jsonInfoSupplier = new JsonInfoSupplier();
        Object jsonInfoValue = this.store.register(new IntArrayHolder(ids38, jsonInfoSupplier));
        this.store.holder61 = (ValueHolder) jsonInfoValue;

        timingRecorder2.mark(340);
                int[] ids39 = {37,38};
                DeviceInfoProvider2 deviceInfoProvider2 = new DeviceInfoProvider2(this.context);
                Map<Integer,ValueHolder>  gm = this.store.buildMap(new IntArrayHolder(ids39, deviceInfoProvider2 ));
                this.store.holder62 = (gm.get(0));
                this.store.holder63 = (gm.get(1));
        timingRecorder2.mark(350);
                int[] ids40 = {135};
                BuildInfoSupplier buildInfoSupplier = new BuildInfoSupplier();
                Object buildInfoValue = this.store.register(new IntArrayHolder(ids40, buildInfoSupplier));
                this.store.holder64 = (ValueHolder) buildInfoValue;
        timingRecorder2.mark(360);
                int[] ids41 = {85};
                DebugFlagProvider debugFlagProvider = new DebugFlagProvider(this.context);
                Object debugFlagValue = this.store.register(new IntArrayHolder(ids41, debugFlagProvider));
                this.store.holder65 = (ValueHolder) debugFlagValue;

        timingRecorder2.mark(370);
                int[] ids42 = {126};
                // This supplier receives three of the static service handles, so all of them must
                // be set before this pass.
                DeviceInfoSupplier3 deviceInfoSupplier3 = new DeviceInfoSupplier3(this.context,wifiManager,connectivityManager,telephonyManager);
                Object deviceInfo3Value  =this.store.register(new IntArrayHolder(ids42,deviceInfoSupplier3));
                this.store.holder66 = (ValueHolder) deviceInfo3Value;
        timingRecorder2.mark(380);
                int[] ids43 = {149};
                DeviceStateSupplier deviceStateSupplier = new DeviceStateSupplier(this.context);
                Object deviceStateValue = this.store.register(new IntArrayHolder(ids43,deviceStateSupplier));
                this.store.holder67 = (ValueHolder) deviceStateValue;

        timingRecorder2.mark(390);
                int[] ids44 = {112,113};
                ManagerInfoSupplier managerInfoSupplier = new ManagerInfoSupplier(this.context, this.config);
                Map<Integer,ValueHolder>  hm = this.store.buildMap(new IntArrayHolder(ids44, managerInfoSupplier));
                this.store.holder68 = (hm.get(0));
                this.store.holder69 = (hm.get(1));
        timingRecorder2.mark(400);
        // When apps are disabled, both holders are nulled so that a value from an earlier run is
        // not reported.
        if (this.config.enableApps) {

                    int[] ids46 = {108,221};
                    AppListSupplier appListSupplier = new AppListSupplier(this.context);
                    Map<Integer,ValueHolder>  im = this.store.buildMap(new IntArrayHolder(ids46,appListSupplier));
                    this.store.holder70 = (im.get(0));
                    this.store.holder71 = (im.get(1));

        } else {

                    this.store.holder70 = null;
                    this.store.holder71 = null;

        }

        timingRecorder2.mark(410);
        // The same enableActivity flag also gates holder101 further down.
        if (this.config.enableActivity) {

                    int[] ids48 = {106};
                    RunningAppSupplier runningAppSupplier =new RunningAppSupplier(this.context);
                    Object runningAppValue = this.store.register(new IntArrayHolder(ids48, runningAppSupplier));
                    this.store.holder72 = (ValueHolder) runningAppValue;


        }
        timingRecorder2.mark(420);

                int[] ids49 = {114};
                MemoryInfoSupplier memoryInfoSupplier = new MemoryInfoSupplier(this.context);
                Object memoryInfoValue = this.store.register(new IntArrayHolder(ids49, memoryInfoSupplier));
                this.store.holder73 = (ValueHolder) memoryInfoValue;
        timingRecorder2.mark(430);
                int[] ids50 = {84};
                SystemPropsSupplier systemPropsSupplier = new SystemPropsSupplier();
                Object systemPropsValue = this.store.register(new IntArrayHolder(ids50, systemPropsSupplier));
                this.store.holder74 = (ValueHolder) systemPropsValue;
        timingRecorder2.mark(440);
                int[] ids51 = {61,62,63};
                LocationSupplier locationSupplier = new LocationSupplier(this.context);
                // Position 2, which is id 63, is unwrapped. Positions 0 and 1 are stored as
                // returned.
                Map<Integer,ValueHolder>  am = this.store.buildMap(new IntArrayHolder(ids51, locationSupplier));
                this.store.holder75 = (am.get(0));
                this.store.holder76  = (am.get(1));
                this.store.holder77 = (ValueStore.unwrapHolder((am.get(2) )));
        timingRecorder2.mark(450);
                int[] ids52 = {72,73,74,237};
                DeviceInfoReader deviceInfoReader = new DeviceInfoReader();
                Map<Integer,ValueHolder>  tm = this.store.buildMap(new IntArrayHolder(ids52, deviceInfoReader));
                this.store.holder78 = (ValueStore.convertHolder((tm.get(0) )));
                this.store.holder79 = (tm.get(1));
                this.store.holder80 =(tm.get(2));
                this.store.holder81 =(tm.get(3));

        timingRecorder2.mark(460);
                int[] ids53 = {233};
                ClassInfoSupplier classInfoSupplier =new ClassInfoSupplier();
                Object classInfoValue = this.store.register(new IntArrayHolder(ids53, classInfoSupplier));
                this.store.holder82 = (ValueHolder) classInfoValue;
        timingRecorder2.mark(470);
                int[] ids54 = {39};
                ThreadInfoSupplier threadInfoSupplier = new ThreadInfoSupplier(this.context);
                Object threadInfoValue = this.store.register(new IntArrayHolder(ids54, threadInfoSupplier));
                this.store.holder83 = (ValueHolder) threadInfoValue;
        timingRecorder2.mark(480);
                int[] ids55 = {40,41};
                NetworkSupplier2 networkSupplier2 =  new NetworkSupplier2(this.context, connectivityManager);
                // This reuses the name bm only because the earlier bm is scoped to the telephony
                // block.
                Map<Integer,ValueHolder>  bm = this.store.buildMap(new IntArrayHolder(ids55, networkSupplier2));
                this.store.holder84 = (bm.get(0));
                this.store.holder85 = (bm.get(1));
        timingRecorder2.mark(490);

                int[] ids56 = {145};
                ServiceInfoSupplier serviceInfoSupplier = new ServiceInfoSupplier(this.context);
                Object serviceInfoValue = this.store.register(new IntArrayHolder(ids56, serviceInfoSupplier));
                this.store.holder86 = (ValueHolder) serviceInfoValue;
        timingRecorder2.mark(500);
        if (this.config.enableProcess) {

                    int[] ids57 = {50};
                    ProcessListSupplier processListSupplier = new ProcessListSupplier(this.context, activityManager);
                    Object processListValue = this.store.register(new IntArrayHolder(ids57, processListSupplier));
                    this.store.holder87 = (ValueHolder) processListValue;

        }
        {

            timingRecorder2.mark(510);
            int[] ids59 = {123};
            DeviceInfoSupplier2 deviceInfoSupplier2 = new DeviceInfoSupplier2();
            Object deviceInfo2Value = this.store.register(new IntArrayHolder(ids59, deviceInfoSupplier2));
            this.store.holder88 = (ValueHolder) deviceInfo2Value;
        }

        {

            timingRecorder2.mark(520);

            int[] ids61 = {132};
            ProcStatSupplier procStatSupplier = new ProcStatSupplier();
            Object procStatValue = this.store.register(new IntArrayHolder(ids61, procStatSupplier));
            this.store.holder89 = (ValueHolder) procStatValue;
        }

        {

            timingRecorder2.mark(530);

            int[] ids63 = {228};
            CpuInfoSupplier cpuInfoSupplier = new CpuInfoSupplier(this.context);
            Object cpuInfoValue = this.store.register(new IntArrayHolder(ids63, cpuInfoSupplier));
            this.store.holder90 = (ValueHolder) cpuInfoValue;
        }

        {

            timingRecorder2.mark(540);

            int[] ids65 = {229};
            SensorSupplier sensorSupplier = new SensorSupplier();
            Object sensorValue = this.store.register(new IntArrayHolder(ids65, sensorSupplier));
            this.store.holder91 = (ValueHolder) sensorValue;
        }

        timingRecorder2.mark(550);

       timingRecorder2.mark(9998);
        if (this.config.enableBuildCheck) {

                int[] ids67 = {49};
                DebugCheckSupplier debugCheckSupplier = new DebugCheckSupplier(this.context);
                Object debugCheckValue = this.store.register(new IntArrayHolder(ids67, debugCheckSupplier));
                this.store.holder92 = (ValueHolder) debugCheckValue;

        }
        timingRecorder2.mark(560);

        {

            int[] ids70 = {96};
            ProfileSupplier profileSupplier = new ProfileSupplier(this.context);
            Object profileValue = this.store.register(new IntArrayHolder(ids70, profileSupplier));
            this.store.holder93 = (ValueHolder) profileValue;
        }

        {

            timingRecorder2.mark(570);

            int[] ids72 = {46};
            KernelSupplier kernelSupplier = new KernelSupplier(this.context);
            Object kernelValue = this.store.register(new IntArrayHolder(ids72, kernelSupplier));
            this.store.holder94 = (ValueHolder) kernelValue;
        }

        {
            timingRecorder2.mark(580);

            int[] ids74 = {120,121};
            FileInfoSupplier fileInfoSupplier = new FileInfoSupplier(this.context);
            Map<Integer,ValueHolder>  dc = this.store.buildMap(new IntArrayHolder(ids74, fileInfoSupplier));
            this.store.holder95 = (dc.get(0));
            this.store.holder96 = (dc.get(1));
        }

        {
            timingRecorder2.mark(590);

            int[] ids76 = {93};
            LoggerSupplier loggerSupplier = new LoggerSupplier();
            Object loggerValue = this.store.register(new IntArrayHolder(ids76, loggerSupplier));
            this.store.holder97 = (ValueHolder) loggerValue;
        }

        {

            timingRecorder2.mark(600);

            int[] ids78 = {127};
            SecureSupplier secureSupplier = new SecureSupplier(this.context);
            Object secureValue = this.store.register(new IntArrayHolder(ids78, secureSupplier));
            this.store.holder98 = (ValueHolder) secureValue;
        }

        {

            timingRecorder2.mark(610);

            int[] ids80 = {207};
            DebuggableChecker debuggableChecker = new DebuggableChecker(this.context);
            Object debuggableValue = this.store.register(new IntArrayHolder(ids80, debuggableChecker));
            this.store.holder99 = (ValueHolder) debuggableValue;
        }

        {

            timingRecorder2.mark(620);

            int[] ids82 = {118};
            ModuleSupplier moduleSupplier = new ModuleSupplier();
            Object moduleValue = this.store.register(new IntArrayHolder(ids82, moduleSupplier));
            this.store.holder100 = (ValueHolder) moduleValue;
        }

        timingRecorder2.mark(630);
        if (this.config.enableActivity) {

                int[] ids84 = {82};
                ActivityInfoSupplier activityInfoSupplier = new  ActivityInfoSupplier(this.context);
                Object activityInfoValue = this.store.register(new IntArrayHolder(ids84, activityInfoSupplier));
                this.store.holder101 = (ValueHolder) activityInfoValue;

        }

        {

            timingRecorder2.mark(640);

            int[] ids86 = {213};
             ClipboardSupplier clipboardSupplier = new ClipboardSupplier();
            Object clipboardValue = this.store.register(new IntArrayHolder(ids86,  clipboardSupplier));
            this.store.holder102 = (ValueHolder) clipboardValue;
        }

        timingRecorder2.mark(650);
        // All five suppliers in this block depend on enableRoot. Turning it off leaves holder103
        // through holder107 as they were.
        if (this.config.enableRoot) {

            int[] ids87 = {91};
            RootCheckSupplier rootCheckSupplier = new RootCheckSupplier();
            Object rootCheckValue = this.store.register(new IntArrayHolder(ids87, rootCheckSupplier));
            this.store.holder103 =  (ValueHolder) rootCheckValue;

            int[] ids88 = {86};
            TimeSupplier timeSupplier = new TimeSupplier();
            Object timeValue = this.store.register(new IntArrayHolder(ids88, timeSupplier));
            this.store.holder104 = (ValueHolder) timeValue;

            int[] ids89 = {102};
            UptimeSupplier uptimeSupplier = new UptimeSupplier();
            Object uptimeValue = this.store.register(new IntArrayHolder(ids89, uptimeSupplier));
            this.store.holder105 = (ValueHolder) uptimeValue;

            int[] ids90 = {103};
            BootSupplier bootSupplier = new BootSupplier();
            Object bootValue = this.store.register(new IntArrayHolder(ids90, bootSupplier));
            this.store.holder106 = (ValueHolder) bootValue;

            int[] ids91 = {101};
            SettingSupplier settingSupplier = new SettingSupplier();
            Object settingValue = this.store.register(new IntArrayHolder(ids91, settingSupplier));
            this.store.holder107 = (ValueHolder) settingValue;
        }
        timingRecorder2.mark(660);

                int[] ids92 = {205};
                ConfigBoundSupplier configBoundSupplier = new ConfigBoundSupplier(this.context, this.config);
                Object configBoundValue = this.store.register(new IntArrayHolder(ids92, configBoundSupplier));
                this.store.holder108 = (ValueHolder) configBoundValue;



        timingRecorder2.mark(670);
        HelperJNI.P₣P₣P₱P₱P₱₱(37,new Object[]{this.context, this.config.sdkVersion, new Object[]{str, str2, apkHashSet, packageToVersionMap}});

        timingRecorder2.mark(680);

                // Uses the same AppScanner singleton that collectDeviceInfo ran under the same
                // flag.
                if (this.config.enableWifi) {
                    int[] ids94 = {138};
                    ScannerSupplier scannerSupplier = new ScannerSupplier(AppScanner.getInstance());
                    Object scannerValue = this.store.register(new IntArrayHolder(ids94, scannerSupplier));
                    this.store.holder109 = (ValueHolder) scannerValue;


        }
        timingRecorder2.mark(690);

                int[] ids96 = {204};
                ProfileInfoSupplier profileInfoSupplier = new ProfileInfoSupplier(this.context);
                Object profileInfoValue =this.store.register(new IntArrayHolder(ids96, profileInfoSupplier));
                this.store.holder110 = (ValueHolder) profileInfoValue;


        timingRecorder2.mark(700);
        // The latch is counted down only here. An exception in any earlier step skips it and goes
        // to the handler in submitTask instead.
        countDownLatch.countDown();
        timingRecorder2.mark(9999);
    }

    /**
     * Serialized on the class, so calls from any instance never scan the store or call into native
     * code concurrently.
     */
    public final byte[] fetchToken(boolean z, boolean z2, int[] iArr) {
        byte[] bArr;
        synchronized (SystemServiceCache.class) {
            try {
                // A scan failure is only recorded. The native call still runs with whatever the
                // store holds.
                AnnotatedFieldScanner.scan(this.store,z,this.config.configKey);

            } catch (Throwable th) {
                ErrorLog.record(ErrorMessages.errorMessage, ErrorLog.format(th));
            }

            decode("67303a2302012822666a396a", 87);
            bArr = (byte[]) HelperJNI.P₣P₣P₱P₱P₱₱(12,new Object[]{Boolean.valueOf(z), Boolean.valueOf(z2), iArr});
            // A null result from native code is returned as null in both modes.
            if (bArr == null) {
                return null;
            }
            if (!z) {
                // Flags 11 = NO_PADDING (1) | NO_WRAP (2) | URL_SAFE (8). The text is URL-safe,
                // without '=' padding or line breaks, and is returned as ASCII bytes. When z is
                // true, the raw bytes are returned instead.
                return Base64.encode(bArr, 11);
            }
        }
        return bArr;
    }


}
