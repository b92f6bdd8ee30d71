/*
 * Builds and runs one HTTP request and wraps the outcome in a RiskRequestPayload. Non-null params
 * are URL-encoded onto baseUrl, and the connection either honours or bypasses the system proxy
 * according to config. For the protocol matching a decoded constant, the connection may also get
 * NetworkConstants.HOSTNAME_VERIFIER and a TlsSocketFactory. Headers, a riskToken header, timeouts
 * and the body are applied next. A non-200 code returns early; otherwise the response headers go
 * to ParamParser.parse and the body text is returned.
 */
package com.telriren;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 通用 HTTP 发送器 (Common HTTP Sender)
 *
 * 核心功能:
 * 封装 `HttpURLConnection`，支持代理 (Proxy)、自定义 SSLSocketFactory (TlsSocketFactory)
 * 以及 Header/Params 构建。
 */
public class HttpRequestSender extends NetworkConstants {
    public static RiskRequestPayload send(SdkConfig config, String baseUrl, String method, Map<String, String> headers,
                                              Map<String, String> params, byte[] body, int protocol, String riskToken)
            throws IOException {

        String url = baseUrl;

        // 如果有参数需要拼接到 URL 后
        if (params != null && !params.isEmpty()) {
            StringBuilder param = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are dropped, key included, since URLEncoder.encode
                // cannot take null.
                if (entry.getValue() == null) {
                    continue;
                }

                param.append(entry.getKey())
                        .append(NetworkConstants.decode("0b", 50))
                        .append(URLEncoder.encode(entry.getValue(), NetworkConstants.decode("6352413846", 89)))
                        .append(NetworkConstants.decode("10", 11));
            }
            // Each entry ends with a delimiter, so the last one is removed. If every value was
            // null, the builder stays empty and only the decoded prefix is appended to the URL.
            if (param.length() > 0) {
                param.deleteCharAt(param.length() - 1);
            }
            url = StringBuilderFactory.create(url).append(NetworkConstants.decode("09", 7))
                    .append(param).toString();
        }

        URL u = new URL(url);
        HttpURLConnection httpUrlConnection = null;

        if (NetworkConstants.decode("5e5e424641", 72).equals(u.getProtocol())) {
            HttpsURLConnection
                    httpsUrlConnection =
                    (HttpsURLConnection) (config.useSystemProxy ? u.openConnection()
                            : u.openConnection(Proxy.NO_PROXY));
            httpUrlConnection = httpsUrlConnection;
            // The custom hostname verifier applies only when protocol is 2; the TLS socket factory
            // is chosen separately, by config.
            if (protocol == 2) {
                httpsUrlConnection.setHostnameVerifier(NetworkConstants.HOSTNAME_VERIFIER);
            }
            if (config.useTlsSocketFactory) {
                httpsUrlConnection.setSSLSocketFactory(new TlsSocketFactory());
            }
        } else {
            httpUrlConnection =
                    (HttpURLConnection) (config.useSystemProxy ? u.openConnection() : u.openConnection(Proxy.NO_PROXY));
        }

        // Caller headers are set before the riskToken header, so a caller entry with that same
        // name is replaced by riskToken.
        if (httpUrlConnection != null && headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        httpUrlConnection.setRequestProperty(NetworkConstants.decode("75103d262d37266545113529", 54), riskToken);
        // The same timeoutMillis bounds both connecting and each read.
        httpUrlConnection.setConnectTimeout(config.timeoutMillis);
        httpUrlConnection.setReadTimeout(config.timeoutMillis);
        // Output is always enabled and body always written, whatever the method, so body must not
        // be null.
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setRequestMethod(method);
        OutputStream os = httpUrlConnection.getOutputStream();
        os.write(body);
        os.flush();

        int code = httpUrlConnection.getResponseCode();
        // Any code other than 200, including other 2xx codes, returns here without parsing headers
        // or reading the body. The third argument is a decoded message followed by the code.
        if (code != 200) {
            return new RiskRequestPayload(
                    httpUrlConnection.getResponseMessage(),
                    code,
                    NetworkConstants.decode("75507d7c777a6b283a7b7479757d34702e6b6a7f637d616a393f70777d39", 118) + code);
        }

        // Header parsing failures are swallowed so they never stop the body from being returned.
        try {
            ParamParser.parse(httpUrlConnection.getHeaderFields());
        } catch (Exception ignore) {
        }

        InputStream is = httpUrlConnection.getInputStream();
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(is, NetworkConstants.decode("63594a334d", 82)));
        String line;
        StringBuilder result = new StringBuilder();
        // readLine strips line terminators, so a multi-line body comes back joined without
        // separators.
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        is.close();
        os.close();
        return new RiskRequestPayload(NetworkConstants.decode("453f2f393f2f39", 51), code, result.toString());
    }


}
