/*
 * Runs one fetch for a ConfigRequest and then hands the outcome to request.complete, together with
 * the latch and listener given at construction. It also decodes hex text through a seeded XOR
 * chain.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

public final class ReportTask {
    public final ConfigRequest request;
    public final CountDownLatch latch;
    public final ResultListener resultListener;

    public ReportTask(ConfigRequest request, CountDownLatch countDownLatch, ResultListener listener) {
        this.request = request;
        this.latch = countDownLatch;
        this.resultListener = listener;
    }

    public final void execute(ParseResult parseResult) {
        String str = null;
        try {
            str = ConfigRequest.fetch(this.request, parseResult);
            // An empty fetch result is treated as success here, so the session and its token are
            // stored; the cast assumes parseResult.session is a SessionHolder.
            if (TextUtils.isEmpty(str)) {
                SessionHolder session = (SessionHolder) parseResult.session;
                request.storeSession(session);
                request.storeToken(session.token);
            }

        } catch (Throwable th) {
            // Any failure, including one while storing, replaces str with a decoded prefix
            // followed by the throwable's message.
            str = decode("296446405046151451504559475b50030e4f494c4e4f030351465b5b1a", 74) + th.getMessage();
        } finally {
            // Because this sits in finally, complete receives the result, latch and listener on
            // every path.
            request.complete(str, latch, resultListener);
        }
    }

    /**
     * Decodes a hex string whose bytes are XOR-chained with a mask derived from the given seed.
     */
    public static String decode(String hex, int seed) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            String digits = "0123456789abcdef";
            for (int index = 0; index < length; ++index) {
                int pos = index * 2;
                // Each pair of lowercase hex digits becomes one byte; an odd trailing digit is
                // dropped by the halved length.
                bytes[index] = (byte) (digits.indexOf(chars[pos]) << 4 | digits.indexOf(chars[pos + 1]));
            }

            // Byte 0 is XORed with a fixed constant, and each later byte with the previous decoded
            // byte and this mask, so decoding must run left to right; seed 12 gives mask 0.
            byte mask = (byte) (seed ^ 12);
            byte previous = (byte) (bytes[0] ^ 104);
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
}
