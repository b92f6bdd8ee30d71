package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Comment each type and method that isn't trivial and each step that has a reason or an edge case.
 */
public class ApkExtractor {

    // Hex-decodes the input and undoes a chained XOR derived from the key.
    public static String decodeString(String str, int key) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Each character pair forms one byte, e.g. "a3" gives (10 << 4) | 3 = 0xa3.
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1]));
            }
            byte keyByte = (byte) (key ^ 0x2e);
            bytes[0] = (byte) (bytes[0] ^ 0x22);
            // Each byte is XORed with the already-decoded previous byte, so decoding must run
            // front to back. A key of 0x2e gives keyByte 0, leaving only that chaining.
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ keyByte);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void copyFromApk(Context ctx, String[] libs, String libName, File dest, ArchConfig cfg) {
        ApkEntrySource entrySource = null;
        try {
            entrySource = findApkEntry(ctx, libs, libName);
            // No entry in any APK always ends in ConfigMismatchException. A failure while listing
            // split names is put into the message instead of replacing it.
            if (entrySource == null) {
                String[] splitNames;
                try {
                    splitNames = findSplitNames(ctx, libName);
                } catch (Exception e) {
                    splitNames = new String[]{e.toString()};
                }
                throw new ConfigMismatchException(libName, libs, splitNames);
            }

            // Up to five attempts; a copy counts only if the bytes written match the file length.
            boolean verified = false;
            for (int attempt = 0; attempt < 5; attempt++) {
                decodeString("64724140511f5e0d095a3e66575d48594c465c52125b5b", 117);
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    // A file that neither exists nor can be created uses up one attempt.
                    if (!dest.exists() && !dest.createNewFile()) {
                        continue;
                    }
                    is = entrySource.zipFile.getInputStream(entrySource.entry);
                    fos = new FileOutputStream(dest);
                    byte[] buf = new byte[4096];
                    long written = 0;
                    int read;
                    while ((read = is.read(buf)) != -1) {
                        fos.write(buf, 0, read);
                        written += read;
                    }
                    fos.flush();
                    // Syncing before reading dest.length() makes the comparison reflect what
                    // reached the disk.
                    fos.getFD().sync();
                    long fileLen = dest.length();
                    if (written == fileLen) {
                        verified = true;
                        break;
                    }
                } catch (IOException e) {
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            }
            if (verified) {
                // Readable and executable by everyone; writable only by the owner.
                dest.setReadable(true, false);
                dest.setExecutable(true, false);
                dest.setWritable(true);
            } else {
                decodeString("640012120a6a06642b1d1e0f0d4e5453421a0b0114051053531b0a424b020c1714140c5e41131a054a531b0a4266161c6d", 41);
            }
        } finally {
            if (entrySource != null) {
                try {
                    // This method owns the zip returned by findApkEntry and closes it on every
                    // path.
                    entrySource.zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Tries each directory in order and stops once dest exists.
     */
    public final void copyFromAssets(Context ctx, String[] libs, String libName, File dest) {
        for (String lib : libs) {
            String assetPath = StringBuilderFactory.create(lib)
                    .append(File.separatorChar).append(libName).toString();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = ctx.getAssets().open(assetPath);
                fos = new FileOutputStream(dest);
                byte[] buf = new byte[1024];
                int read;
                while ((read = is.read(buf)) > 0) {
                    fos.write(buf, 0, read);
                }
            } catch (Throwable t) {
                decodeString("4b02180210080525200e1516160e3e3e3d370513140256405a", 43);
                t.toString();
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
            }
            dest.setReadable(true, false);
            dest.setExecutable(true, false);
            dest.setWritable(true);
            // A dest left from an earlier write also ends the loop, even if this directory's copy
            // failed.
            if (dest.exists()) {
                decodeString("4b5943594b535e7e7b554e4d4d556565666c5e484f590d185159541a0d42110d58485e58485e0d", 112);
                return;
            }
        }
    }

    // Collects the first capture group of every matching entry name in the base and split APKs.
    public static String[] findSplitNames(Context ctx, String libName) {
        String patStr = decodeString("4e414f5a595644525543", 106) + File.separatorChar
                + decodeString("0a0e787f", 83) + File.separatorChar
                + decodeString("7f4236", 27) + File.separatorChar + libName;
        Pattern pat = Pattern.compile(patStr);
        HashSet<String> foundDirs = new HashSet<String>();
        ApplicationInfo ai = ctx.getApplicationInfo();
        String[] apkPaths;
        // The base APK is always searched first, then any split APKs.
        if (ai.splitSourceDirs == null || ai.splitSourceDirs.length == 0) {
            apkPaths = new String[]{ai.sourceDir};
        } else {
            apkPaths = new String[ai.splitSourceDirs.length + 1];
            apkPaths[0] = ai.sourceDir;
            System.arraycopy(ai.splitSourceDirs, 0, apkPaths, 1, ai.splitSourceDirs.length);
        }
        ZipFile zf = null;
        for (String apkPath : apkPaths) {
            try {
                zf = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                Enumeration<? extends ZipEntry> entries = zf.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    if (entryName.contains(decodeString("0c4140", 111))) {
                        continue;
                    }
                    Matcher m = pat.matcher(entryName);
                    if (m.matches()) {
                        foundDirs.add(m.group(1));
                    }
                }
            } catch (IOException e) {
            } finally {
                try {
                    zf.close();
                } catch (Throwable t) {
                }
            }
        }
        String[] result = new String[foundDirs.size()];
        foundDirs.toArray(result);
        return result;
    }

    // Searches the base and split APKs for the library under each given directory; the caller closes the returned zip.
    public static ApkEntrySource findApkEntry(Context ctx, String[] libs, String libName) {
        String cwd = decodeString("4e2e20", 5);
        ApplicationInfo ai = ctx.getApplicationInfo();
        String[] apkPaths;
        if (ai.splitSourceDirs == null || ai.splitSourceDirs.length == 0) {
            apkPaths = new String[]{ai.sourceDir};
        } else {
            apkPaths = new String[ai.splitSourceDirs.length + 1];
            apkPaths[0] = ai.sourceDir;
            System.arraycopy(ai.splitSourceDirs, 0, apkPaths, 1, ai.splitSourceDirs.length);
        }
        for (String apkPath : apkPaths) {
            ZipFile zf;
            int retry = 0;
            // Opening an APK is tried up to five times; after that the APK is skipped.
            while (true) {
                if (retry >= 5) {
                    zf = null;
                    break;
                }
                try {
                    zf = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    retry++;
                }
            }
            if (zf != null) {
                for (int retryIdx = 0; retryIdx < 5; retryIdx++) {
                    for (String lib : libs) {
                        String entryName = cwd + File.separatorChar + lib + File.separatorChar + libName;
                        decodeString("6e7a595d5b5e501e1f50440b5c0f0a105e17384842325c0f045959", 119);
                        // Each directory is looked up under two prefixes, the primary one first.
                        ZipEntry entry = zf.getEntry(entryName);
                        if (entry == null) {
                            String alt = decodeString("43091b0d0a1c", 53) + File.separatorChar + lib + File.separatorChar + libName;
                            entry = zf.getEntry(alt);
                        }
                        if (entry != null) {
                            decodeString("44141c115f480754511f1c3c341713373c342a004d", 53);
                            // The zip stays open here; it is closed only when nothing matched.
                            return new ApkEntrySource(zf, entry);
                        }
                    }
                }
                try {
                    zf.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Null is allowed and close errors are ignored.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
