package com.telriren;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds, gzips and posts record batches over HTTP, then checks the reply. Every member is static.
 */
public final class ReportSender {
    /**
     * Installed on each HTTPS connection opened by send, so only hosts that pass verify are
     * accepted.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = ReportSender::verify;

    // Gzips the records and posts them to the target; returns whether the server accepted them.
    public static boolean send(String target, ServiceInfo2 info, JSONArray records) {
        // Nothing is sent when the target is blank, info is missing, or the batch is null or
        // empty.
        if (TextUtils.isEmpty(target) || info == null || records == null || records.length() <= 0) return false;
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        String requestBody = "";
        byte[] rawBytes = new byte[0];
        byte[] compressBytes = new byte[0];
        try {
            requestBody = toJson(info, records).toString();
            rawBytes = requestBody.getBytes(decodeString(19,"2320336a34"));
            if (rawBytes != null && rawBytes.length != 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(rawBytes.length);
                GZIPOutputStream gos = null;
                try {
                    // The gzip stream is closed before toByteArray so its trailer is in the
                    // output. Reading earlier would give an incomplete archive.
                    gos = new GZIPOutputStream(bos);
                    gos.write(rawBytes);
                } finally {
                    if (gos != null) gos.close();
                }
                compressBytes = bos.toByteArray();
            } else {
                compressBytes = new byte[0];
            }
            URL url = new URL(target);
            // NO_PROXY connects straight to the target, bypassing any proxy configured on the
            // device.
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(HOSTNAME_VERIFIER);
            }
            connection.setRequestMethod(decodeString(50,"061f1c07"));
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(decodeString(22,"1508253e352f3e7d5d092d31"), decodeString(34,"3701100c151a12050d161151501c070101494e171607141c"));
            connection.setRequestProperty(decodeString(35,"173311170415"), decodeString(116,"3757465a434c44535b404707035f5a47"));
            connection.setRequestProperty(decodeString(52,"1724060013025f6e2d0b0a0d0b010f"), decodeString(80,"7c"));
            connection.setRequestProperty(decodeString(29,"15032e353e2435764704222324222826"), decodeString(45,"31020c06"));
            // The declared length is the compressed size, so exactly compressBytes must be written
            // afterwards. Writing more or fewer bytes makes the request fail.
            connection.setFixedLengthStreamingMode(compressBytes.length);
            new RequestRecord(target, connection, records, rawBytes, compressBytes, requestBody);
            os = connection.getOutputStream();
            os.write(compressBytes);
            os.flush();
            // Non-2xx replies are read from the error stream, since getInputStream throws for
            // them. That body still goes to checkResponse.
            int code = connection.getResponseCode();
            is = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            String responseBody = readBody(is, connection.getContentEncoding());
            boolean ok = checkResponse(code, responseBody);
            new ResponseRecord(target, code, ok, connection, responseBody);
            return ok;
        } catch (Throwable e) {
            decodeString(19,"23243d222f2465643c3a2734253c2720");
            return false;
        } finally {
            try { if (os != null) os.close(); } catch (Throwable ignored) {}
            try { if (is != null) is.close(); } catch (Throwable ignored) {}
            if (connection != null) connection.disconnect();
        }
    }

    // Decodes a hex string that was chained-XOR encoded with the given key.
    public static String decodeString(int k, String hex) {
        try {
            byte[] array = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            String HEX = "0123456789abcdef";
            for (int i = 0; i < array.length; ++i)
                array[i] = (byte) ((HEX.indexOf(chars[i * 2]) << 4) | HEX.indexOf(chars[i * 2 + 1]));
            // The key is mixed with a constant first. For example, k = 19 gives K = 0x13 ^ 0x32 =
            // 0x21.
            byte K = (byte) (k ^ 0x32);
            array[0] ^= 0x56;
            // Each byte is undone using the already restored previous byte, so bytes must be
            // processed in order from the start.
            for (int i = 1; i < array.length; ++i)
                array[i] ^= array[i - 1] ^ K;
            return new String(array, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Text summary of an outgoing request: target, method, record count, raw and compressed sizes,
     * request headers, then the body.
     */
    public static String buildRequestDump(String target, HttpURLConnection connection, JSONArray records, byte[] rawBytes, byte[] compressBytes, String requestBody) {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(76,"237b627d707b3a2c696a7a6e68792a2b79602f")).append(target);
        sb.append(decodeString(30,"7a2061243d302b2775")).append(connection.getRequestMethod());
        sb.append(decodeString(5,"7a3b7b343f2379")).append(records.length());
        sb.append(decodeString(7,"7a39672623000e3824237b")).append(rawBytes.length);
        sb.append(decodeString(100,"7a5a114b454f646d5b474018")).append(compressBytes.length);
        Map<String, List<String>> requestProperties = connection.getRequestProperties();
        sb.append(decodeString(39,"7a195d1811101402145b")).append(requestProperties == null ? decodeString(104,"2d5c") : requestProperties.toString());
        sb.append(decodeString(60,"7a024c0305134a"));
        String body = requestBody == null ? "" : requestBody;
        // Long bodies are cut to 4096 characters
        if (body.length() > 4096) body = body.substring(0, 4096) + decodeString(115,"784141471d47465a4c4354504009195a5a544c61684a48525d14") + requestBody.length() + decodeString(111,"7f");
        sb.append(body);
        return sb.toString();
    }

    public static String buildResponseDump(String target, int code, boolean ok, HttpURLConnection connection, String body) {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(117,"23425b444942031550514458465a510212405916")).append(target);
        sb.append(decodeString(23,"7a297622303024236b")).append(code);
        sb.append(decodeString(87,"7a69366373656373652b")).append(ok);
        String contentEncoding = connection.getContentEncoding();
        sb.append(decodeString(35,"7a1d521d100b001a0b203a1c1d1a1c16184b")).append(contentEncoding == null ? "" : contentEncoding);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        sb.append(decodeString(43,"7a1551141d1c180e1857")).append(headerFields == null ? decodeString(10,"2d3e") : headerFields.toString());
        sb.append(decodeString(125,"7a430d4244520b"));
        String out = body == null ? "" : body;
        // Long bodies are cut to 4096 characters
        if (out.length() > 4096) out = out.substring(0, 4096) + decodeString(115,"784141471d47465a4c4354504009195a5a544c61684a48525d14") + body.length() + decodeString(111,"7f");
        sb.append(out);
        return sb.toString();
    }

    /**
     * Put failures are swallowed, so the caller may get a partly filled object. org.json leaves
     * out a key whose value is null.
     */
    public static JSONObject toJson(ServiceInfo2 info, JSONArray records) {
        JSONObject body = new JSONObject();
        try {
            body.put(decodeString(10,"3924"), info.appId);
            body.put(decodeString(2,"2634"), info.packageName);
            body.put(decodeString(102,"375e"), info.sdkVersion);
            body.put(decodeString(33,"35191e"), info.platform);
            body.put(decodeString(89,"3262"), info.channel);
            body.put(decodeString(111,"2643"), info.deviceId);
            body.put(decodeString(85,"2673"), info.timestamp);
            body.put(decodeString(1,"3a303b27"), records);
        } catch (Throwable ignored) {
        }
        return body;
    }

    // Accepts only the allowed host suffixes, for both the requested and the peer host.
    public static boolean verify(String hostname, SSLSession session) {
        // The requested host must end with one of three allowed suffixes before the session is
        // looked at. A blank host is refused.
        if (TextUtils.isEmpty(hostname) || (!hostname.endsWith(decodeString(3,"786b2a303832202a71713a20")) && !hostname.endsWith(decodeString(15,"78722c24202d777d362c")) && !hostname.endsWith(decodeString(4,"786c2d373f35272d767b3b")))) return false;
        String peer = session == null ? "" : session.getPeerHost();
        // The peer host must match the same suffixes, and the platform's default verifier must
        // also accept the hostname for this session.
        return !TextUtils.isEmpty(peer) && (peer.endsWith(decodeString(3,"786b2a303832202a71713a20")) || peer.endsWith(decodeString(15,"78722c24202d777d362c")) || peer.endsWith(decodeString(4,"786c2d373f35272d767b3b")))
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Returns an empty string for a null stream or any read failure. The bytes are decoded as
     * UTF-8.
     */
    public static String readBody(InputStream is, String encoding) {
        if (is == null) return "";
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        byte[] buffer = new byte[512];
        InputStream body = is;
        try {
            // The body is unwrapped as gzip only when the Content-Encoding value contains the
            // expected token, compared in lower case.
            if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase(Locale.US).contains(decodeString(66,"316d6369"))) body = new GZIPInputStream(is);
            int read;
            while ((read = body.read(buffer)) != -1) bos.write(buffer, 0, read);
            return bos.toString(StandardCharsets.UTF_8.name());
        } catch (Throwable e) {
            return "";
        } finally {
            // Only the gzip wrapper is closed here. The underlying stream is left for the caller
            // to close.
            if (body != is) try { body.close(); } catch (Throwable ignored) {}
        }
    }

    /**
     * Rejects only non-2xx codes, or a JSON body whose checked field matches none of three
     * accepted values. Empty or unparsable bodies, and bodies without that field, count as
     * accepted.
     */
    public static boolean checkResponse(int code, String body) {
        if (code < 200 || code >= 300) return false;
        if (TextUtils.isEmpty(body)) return true;
        try {
            Object res = new JSONObject(body).opt(decodeString(14,"3530373d"));
            if (res == null) return true;
            String value = String.valueOf(res);
            return decodeString(81,"666363").equals(value) || decodeString(58,"66").equals(value) || decodeString(86,"646664").equals(value);
        } catch (Throwable e) {
            return true;
        }
    }
}
