/*
 * Loads a native library by name, trying heavier routes in turn until one succeeds. It tries the
 * system loader first, then a copy extracted from the APK into a private app directory for the
 * device ABI. If that fails with a link error whose message ends with a known suffix, it
 * re-extracts for a fixed ABI list. Finally it makes one last extract-and-load attempt whose
 * failure is thrown. Each stage records or clears entries in ErrorLog's shared errorMap, and
 * clearOldFiles removes stale copies before each extraction.
 */
package com.telriren;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeLoader {
    public final NativeLibHelper nativeLibHelper;
    public final ApkExtractor apkExtractor;
    /**
     * Names that loaded by any route; checked first so a repeated load of the same name returns at
     * once.
     */
    public final HashSet loadedLibs = new HashSet();

    static {
        decode("780d03", 43);
    }

    public NativeLoader() {
        this.nativeLibHelper = new NativeLibHelper();
        this.apkExtractor = new ApkExtractor();
    }

    /**
     * Hex-decodes str, XORs the first byte with 20, then chains each later byte with the previous
     * decoded byte and the key i ^ 35. An empty str fails on bArr[0], and any exception yields an
     * empty string.
     */
    public static String decode(final String str, final int i) {
        String str2 = "";
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            String str3 = "0123456789abcdef";
            byte[] bArr = new byte[length];
            // Only lowercase hex digits map correctly; indexOf gives -1 for any other character.
            for (int i3 = 0; i3 < length; i3++) {
                int i4 = i3 * 2;
                bArr[i3] = (byte) (str3.indexOf(charArray[i4 + 1]) | (str3.indexOf(charArray[i4]) << 4));
            }
            byte b = (byte) (i ^ 35);
            byte b2 = (byte) (bArr[0] ^ 20);
            bArr[0] = b2;
            int i5 = 1;
            while (i5 < length) {
                b2 = (byte) ((b2 ^ bArr[i5]) ^ b);
                bArr[i5] = b2;
                i5++;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception unused) {
            return str2;
        }
    }

    /**
     * str is the library name and str2 an optional version suffix. A null or empty suffix gives a
     * file named by mapName alone; otherwise the name is mapName, a separator and the suffix.
     */
    public final void load(Context context, String str, String str2) {
        File file;
        if (this.loadedLibs.contains(str)) {
            decode("317471632f3c3526273f7b6e212c27232366722035313d2438243d377a", 1);
            return;
        }
        try {
            this.nativeLibHelper.getClass();
            // First route is the system library path; success means no extraction is needed.
            System.loadLibrary(str);
            this.loadedLibs.add(str);
            decode("3144411a1f44481b450400415e111c171313565c130f0d1e1f12074a", 49);
            return;
        } catch (Throwable e2) {
            ErrorLog.log(ErrorMessages.LOAD_ERROR, e2.getLocalizedMessage());
            decode("586c414a424846081b53420a034a445f5c5c4416014e525043424f5a160948474a464e11554a19", 108);
            Log.getStackTraceString(e2);
        }
        // The context is needed only for the file routes, so null is rejected only after the
        // system loader has failed.
        if (context == null) {
            ErrorLog.log(ErrorMessages.LOAD_ERROR, decode("531d2c20387d703f3229222e3f677a29607d282a33", 16));
            throw new IllegalArgumentException(decode("53350408105558171a010a06174f5201485500021b", 56));
        }
        String mapName = this.nativeLibHelper.mapName(str);
        if (!(str2 == null || str2.length() == 0)) {
            file = new File(context.getDir(decode("78323c", 20), 0),
                    TextBuilders.of(mapName).append(decode("3a", 116)).append(str2).toString());
        } else {
            file = new File(context.getDir(decode("78323c", 20), 0), mapName);
        }
        try {
            // Extraction happens only when the target file is missing, and stale copies sharing
            // the name prefix are deleted first.
            if (!file.exists()) {
                clearOldFiles(context, str, str2);
                this.apkExtractor.extract(context, this.nativeLibHelper.getAbi(), this.nativeLibHelper.mapName(str), file);
                decode("580c212a222826687b33226a632a243f3c3c2476612e323023222f3a767c29392f29392f7c6d34766e3d2f393e28", 12);
            }
            this.nativeLibHelper.getClass();
            // Existence is checked before System.load so that a failed extraction surfaces as
            // UnsatisfiedLinkError and enters the retry below.
            if (!new File(file.getAbsolutePath()).exists()) {
                throw new UnsatisfiedLinkError(NativeLibHelper.decode("1d664801054c464a060d425817065e52594444", 27));
            }
            System.load(file.getAbsolutePath());
            this.loadedLibs.add(str);
            ErrorLog.errorMap.remove(ErrorMessages.LOAD_ERROR.key);
            return;
        } catch (Throwable e3) {
            ErrorLog.log(ErrorMessages.RETRY_ERROR, e3.getLocalizedMessage());
            decode("58426f646c666826357d6c242d646a7172726a382f607c7e6d6c6174382766696468603f7b6437", 66);
            Log.getStackTraceString(e3);
            // Only link errors whose message ends with one of the two suffixes get the ABI-list
            // retry; every other failure goes straight to the final attempt.
            if (e3 instanceof UnsatisfiedLinkError) {
                String message = e3.getMessage();
                if (message != null && message.length() != 0) {
                    boolean endsWith = message.endsWith(decode("7d1e5712061d4b0f19504d031903150001404b0d4217051b4b0f19", 39));
                    boolean endsWith1 = message.endsWith(decode("7d195010021c4c081e574a041e04120706474c0a4515011a4c081e", 32));
                    if (endsWith || endsWith1) {
                        // Re-extract with a fixed list chosen by which suffix the link error ends with
                        try {
                            clearOldFiles(context, str, str2);
                            String[] abis = {decode("75060a1d11161e514e5443", 54), decode("753f3324282f27", 15)};
                            String[] fallbackAbis = {decode("75606c28716a283d2a", 80)};
                            // A match on the first suffix selects the two-entry ABI list, and a
                            // match on the second selects the single-entry list.
                            this.apkExtractor.extract(context, !endsWith ? fallbackAbis : abis, this.nativeLibHelper.mapName(str), file);
                            this.nativeLibHelper.getClass();
                            if (!new File(file.getAbsolutePath()).exists()) {
                                throw new UnsatisfiedLinkError(NativeLibHelper.decode("1d664801054c464a060d425817065e52594444", 27));
                            }
                            System.load(file.getAbsolutePath());
                            this.loadedLibs.add(str);
                            ErrorLog.errorMap.remove(ErrorMessages.RETRY_ERROR.key);
                            return;
                        } catch (Throwable e4) {
                            ErrorLog.log(ErrorMessages.RETRY_ERROR, e4.getLocalizedMessage());
                            decode("58220f040c060846551d0c444d040a1112120a584f001c1e0d0c0114584706090408005f1b0457", 34);
                            Log.getStackTraceString(e4);
                        }
                    }
                }
            }
        }
        decode("314a4f14114a46154b0a0e4f521d0748501f12191d1d58521d010310111c0949104e0b545d191b191e1b15551c1c", 63);
        try {
            // An existing file, even one that just failed to load, is reused here rather than
            // extracted again; this extract call also receives the loader itself.
            if (!file.exists()) {
                clearOldFiles(context, str, str2);
                this.apkExtractor.extract(context, this.nativeLibHelper.getAbi(), this.nativeLibHelper.mapName(str), file, this);
            }
        } catch (Exception e5) {
            ErrorLog.log(ErrorMessages.DELETE_ERROR, e5.getLocalizedMessage());
        }
        decode("63010400130a040302133b361c1052501b082c3a08051a0018082c280c0559180d", 58);
        file.getAbsolutePath();
        try {
            this.nativeLibHelper.getClass();
            if (!new File(file.getAbsolutePath()).exists()) {
                throw new UnsatisfiedLinkError(NativeLibHelper.decode("1d664801054c464a060d425817065e52594444", 27));
            }
            System.load(file.getAbsolutePath());
            this.loadedLibs.add(str);
            decode("314b4e15104b47144a0b0f4e4f0a555c181a18131c58", 62);
            ConcurrentHashMap concurrentHashMap = ErrorLog.errorMap;
            // Success here clears both the first-load and retry errors recorded earlier.
            concurrentHashMap.remove(ErrorMessages.LOAD_ERROR.key);
            concurrentHashMap.remove(ErrorMessages.RETRY_ERROR.key);
        } catch (Throwable e6) {
            ErrorLog.log(ErrorMessages.LOAD_ERROR, e6.getLocalizedMessage());
            decode("584a676c646e602e3d75642c3b7e21286c6e6c67682d256c62797a7a62302f6e616c606837736c3f", 74);
            Log.getStackTraceString(e6);
            // Errors and runtime exceptions are rethrown unchanged; any other throwable is wrapped
            // with the name and version in the message.
            if (e6 instanceof Error) {
                throw ((Error) e6);
            } else if (e6 instanceof RuntimeException) {
                throw ((RuntimeException) e6);
            } else {
                throw new IllegalStateException(String.format(decode("57457370612d2768723d256a676c2d256c62797a7a62306c3f3a61643f33", 74), new Object[]{str, str2}), e6);
            }
        }
    }

    /**
     * Deletes every file in the library directory that passes the prefix filter on the mapped
     * name, except the exact target path for this name and version, so the current copy survives.
     * A null listing deletes nothing.
     */
    public final void clearOldFiles(Context context, String str, String str2) {
        File dir = context.getDir(decode("78323c", 20), 0);
        String mapName = this.nativeLibHelper.mapName(str);
        File file = new File(context.getDir(decode("78323c", 20), 0), (str2 == null || str2.length() == 0) ? mapName : TextBuilders.of(mapName).append(decode("3a", 116)).append(str2).toString());
        File[] listFiles = dir.listFiles(new FileNamePrefixFilter(this.nativeLibHelper.mapName(str)));
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (!file2.getAbsolutePath().equals(file.getAbsolutePath())) {
                    file2.delete();
                }
            }
        }
    }
}
