package com.telriren;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备环境信息探测
 */
public abstract class DeviceInfoCollector2 {

    /**
     * Returns an object only when more than one matching line resolves to an existing path. In
     * every other case it returns null.
     */
    public static JSONObject collectFileInfo() {
        String content = null;
        CopyOnWriteArrayList<?> entries = Registry.entries;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            fileInputStream = new FileInputStream(decode("720459465717074d525112175f4e46415e", 17));
            byte[] buffer = new byte[4096];
            int n = -1;
            // Reads the whole source in 4096-byte chunks. A failed open or read leaves the buffer
            // empty, and an empty buffer ends in null.
            while ((n = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
        } catch (Exception e) {
        } finally {
            IoUtils.close(fileInputStream);
            IoUtils.close(byteArrayOutputStream);
        }

        byte[] contentBytes = byteArrayOutputStream.toByteArray();
        content = new String(contentBytes);
        if (!TextUtils.isEmpty(content)) {
            int prefixIndex = content.lastIndexOf(decode("280e1f", 88));
            int endIndex = content.lastIndexOf(decode("72703622", 101));
            if (prefixIndex >= 0) {
                // An end marker that is absent, or that sits at index 0, means the value runs to
                // the end of the text.
                if (endIndex <= 0) {
                    endIndex = content.length();
                }
                // The +4 skips four characters counted from the start of the located marker.
                String versionPrefix = content.substring(prefixIndex + 4, endIndex);
                try {
                    // replaceAll treats the decoded pattern as a regular expression, and every
                    // match is removed.
                    String temp = versionPrefix.replaceAll(decode("57", 80), "");
                    if (!TextUtils.isEmpty(temp)) {
                        boolean number = true;
                        for (int i = 0; i < temp.length(); i++) {
                            // Any non-digit character rejects the value. A digit string too large
                            // for an int also fails, in parseInt, and ends as null.
                            if (!Character.isDigit(temp.charAt(i))) {
                                number = false;
                            }
                        }
                        if (!number) {
                            content = null;
                        } else {
                            int parsed = Integer.parseInt(temp);
                            // The stored value is the parsed number minus 10000; for example,
                            // 10042 is formatted as 42.
                            content = String.format(Locale.US, decode("281238691316", 29), parsed - 10000);
                        }
                    } else {
                        content = null;
                    }
                } catch (Exception e) {
                    content = null;
                }
            } else {
                content = null;
            }
        } else {
            content = null;
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        String fileInfoList = (String) HelperJNI.P₣P₣P₱P₱P₱₱(34, new Object[]{0x00000000});
        if (TextUtils.isEmpty(fileInfoList)) {
            return null;
        }
        String[] fileList = fileInfoList.split(decode("57", 110));
        if (fileList.length == 0) {
            return null;
        }

        int count = 0;
        JSONObject envInfo = new JSONObject();
        for (int i = 0; i < fileList.length; i++) {
            // 寻找匹配的行
            if (fileList[i].contains(content)) {
                // A separator at index 0 is treated as absent, so the whole line is used as the
                // name.
                int pos = fileList[i].lastIndexOf(decode("7d", 64));
                int start = pos > 0 ? pos + 1 : 0;

                // 获取名称
                String fileName = fileList[i].substring(start);
                String logFileName = String.format(Locale.US, decode("72195747471c195747471c5804", 24), fileName);
                File f = new File(logFileName);
                if (!f.exists()) {
                    continue;
                }
                try {
                    envInfo.put(decode("3b6d677a7375", 40), content);
                    // Keys carry the line index so that matches from different lines do not
                    // overwrite each other.
                    envInfo.put(decode("3e040209073133024b", 69) + i, f.getAbsolutePath());
                    envInfo.put(decode("3e11171c122426175e", 80) + i + decode("7d266f6d612f", 32), fileList[i]);
                } catch (JSONException e) {
                }

                count++;
            }
        }
        if (count > 1) {
            return envInfo;
        }
        return null;
    }

    /**
     * Runs four probes and returns their non-empty results as a JSON array in a fixed order: file,
     * native, reflection, descriptor. Returns null when every probe is empty or when any exception
     * escapes.
     */
    public static String collect(Context context) {
        try {
            JSONObject fileInfo = null;
            JSONObject reflectionInfo = null;
            JSONObject nativeInfo = null;
            JSONObject fdInfo = null;

            fileInfo = collectFileInfo();
            nativeInfo = new JSONObject();
            String info = (String) HelperJNI.P₣P₣P₱P₱P₱₱(25, new Object[]{0x00000001});
            nativeInfo.put(decode("3e191f141a3d230836381a49", 88), info);
            reflectionInfo = collectReflectionInfo();
            // checkFdLink relies on java.nio.file, which is available only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                fdInfo = checkFdLink(context.getApplicationInfo().dataDir);
            }

            if (fileInfo == null && info == null && reflectionInfo == null && fdInfo == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            if (fileInfo != null && fileInfo.length() != 0) {
                array.put(fileInfo);
            }
            if (!TextUtils.isEmpty(info)) {
                array.put(nativeInfo);
            }
            if (reflectionInfo != null && reflectionInfo.length() != 0) {
                array.put(reflectionInfo);
            }
            if (fdInfo != null && fdInfo.length() != 0) {
                array.put(fdInfo);
            }
            if (array.length() == 0) {
                return null;
            }
            return array.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the class, method or holder value cannot be obtained. Class names that
     * equal the expected ones are left out, so an empty object means nothing differed; collect()
     * drops that empty object.
     */
    public static JSONObject collectReflectionInfo() {
        Field field = null;
        Method accessor = null;
        Class<?> targetClass = null;
        try {
            targetClass =
                    Class.forName(decode("3c2e2b373c272c6b7a203c24635c1b26282a28303a20", 107));

            accessor = targetClass.getDeclaredMethod(decode("3a5142", 25), (Class<?>[]) null);
        } catch (Throwable e) {
            decode("3e090f040a280e1c717138050b090b1319034c612d0f100251475d", 72);
            e.toString();
        }
        if (targetClass == null || accessor == null) {
            return null;
        }

        Object targetObj = null;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Class<?> holderClass =
                        Class.forName(decode("3c3f3a262d363d7a7f21306e5f12272d2f2f2d3d041c3f3f363227", 122));

                field =
                        holderClass.getDeclaredField(decode("14052f1a1012121000392102020b0f1a2c370a0406041c160c", 71));
                field.setAccessible(true);
                // For a static field, the object passed to Field.get is ignored.
                Object value =
                        field.get(holderClass);
                targetObj = value;
            } catch (Throwable e) {
            }
        } else {
            try {
                Class<?> holderClass =
                        Class.forName(decode("3c05001c170c0740451b0a5465281d17151517073e2605050c081d36251f171519", 64));

                field =
                        holderClass.getDeclaredField(decode("3a17153733202d2c", 126));
                field.setAccessible(true);
                Object value =
                        field.get(holderClass);
                targetObj = value;
            } catch (Exception e) {
            }
        }
        if (targetObj == null) {
            return null;
        }
        Object result = null;
        try {
            Method m = accessor;
            result = m.invoke(targetObj, (Object[]) null);
        } catch (Exception e) {
        }
        Class<?> resultClass = null;
        if (result != null) {
            resultClass = result.getClass();
        }
        Class<?> innerClass = null;
        if (resultClass != null) {
            try {
                Method m = resultClass.getDeclaredMethod(decode("3c00233915181305", 88), (Class<?>[]) null);
                Object obj = m.invoke(result, (Object[]) null);
                innerClass = obj.getClass();
            } catch (Throwable t) {
            }
        }
        Class<?> handlerClass = null;
        // Only a dynamic proxy has an invocation handler to report.
        if (result instanceof Proxy) {
            Object invHandler = null;
            try {
                invHandler = Proxy.getInvocationHandler(result);
                handlerClass = invHandler.getClass();
            } catch (Throwable t) {
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (resultClass != null
                    && !decode("3c46435f544f4403065849172e416b5e54565654447d6546464f4b5e1f3e6e485e0f3d6b545e48", 3)
                    .equals(resultClass.getName())) {
                jsonObject.put(decode("2e3e232d2f2d353f25", 110), resultClass.getName());
            }
            if (innerClass != null
                    && !decode("3c4e4b575c474c0b005d1c2d6a464b405663635c5640", 11).equals(innerClass.getName())) {
                jsonObject.put(decode("3f1d111c1701", 92), innerClass.getName());
            }
            if (handlerClass != null) {
                jsonObject.put(decode("3530363331302e", 115), handlerClass.getName());
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Creates a file, resolves its open descriptor back to a path and compares the two. A
     * mismatched final name, a readable sibling path or any exception is reported; a matching and
     * unreadable result returns null.
     */
    public static JSONObject checkFdLink(String dir) {
        JSONObject result = new JSONObject();
        String nodeFilePath = "";
        FileOutputStream fos = null;
        try {
            String nodeName = decode("29715a4a707766", 43);
            nodeFilePath = dir + File.separator + nodeName;
            fos = new FileOutputStream(nodeFilePath);

            FileDescriptor file = fos.getFD();
            Field field = file.getClass().getDeclaredField(decode("395d4a4c4d4745584741", 22));
            field.setAccessible(true);
            // The value is read from a private int field of FileDescriptor. A missing field or a
            // non-Integer value throws and is reported under the error key.
            int fdId = (Integer) field.get(file);
            String filePath = Files.readSymbolicLink(Paths.get(String.format(Locale.US,
                    decode("720459465717074d525112125910511a", 17), fdId)))
                    .toString();
            // A path with no separator makes substring(-1) throw, which is also reported as an
            // error.
            if (!filePath.substring(filePath.lastIndexOf(File.separator))
                    .equals(File.separator + nodeName)) {
                result.put(decode("3b33", 123),
                        decode("1b4d482a3a5831", 15) + File.separator + nodeName + decode("7d483a462e", 14)
                                + filePath.substring(filePath.lastIndexOf(File.separator)));
                return result;
            }
            // replace swaps every occurrence of the node name in the path, not only the last
            // segment.
            String AvFile = filePath.replace(nodeName, decode("734c", 6));
            File av = new File(AvFile);
            if (av.canRead()) {
                result.put(decode("3b25", 109), decode("1b505543", 24));
                return result;
            }
            return null;
        } catch (Exception e) {
            try {
                result.put(decode("3b350c0d", 125), e.getMessage());
            } catch (JSONException e1) {
            }
            return result;
        } finally {
            // The stream is closed and the probe file deleted on every exit, so no file is left in
            // the directory.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (!TextUtils.isEmpty(nodeFilePath)) {
                    File file = new File(nodeFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static String decode(String encoded, final int k2)
    {
        try
        {
            final int len  = encoded.length() / 2;
            final char[] ca = encoded.toCharArray();
            final byte[] ba = new byte[len];
            for (int i = 0; i < len; i++)
            {
                final int j = i * 2;
                final String s = "0123456789abcdef";
                ba[i] = (byte)((s.indexOf(ca[j])<<4 | s.indexOf(ca[j+1])));
            }
            byte k = (byte) (0x4a ^ k2);
            byte p = (byte) (0x5d ^ ba[0]);
            ba[0] = p;
            for (int i = 1; i < len; i++)
            {
                p = (byte) (ba[i] ^ k ^ p);
                ba[i] = p;
            }
            return new String(ba, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
