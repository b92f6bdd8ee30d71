package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser implements ReflectionFactory {
	static {
		decodeString("183f343a2438383138332f2b", 96);
	}

	// Hex-decodes the input and undoes a chained XOR derived from the seed.
	public static String decodeString(String encoded, int seed) {
		try {
			int input_len = encoded.length() / 2;
			char[] chars = encoded.toCharArray();
			byte[] result = new byte[input_len];
			for (int i = 0; i < input_len; ++i) {
				String base16_charset = "0123456789abcdef";
				int pos = i * 2;
				int high = base16_charset.indexOf(chars[pos]);
				high = high << 4;
				int low = base16_charset.indexOf(chars[pos + 1]);
				result[i] = ((byte) (high | low));
			}

			// Same chained scheme as ApkExtractor.decodeString but with different constants; the
			// int keeps the decoded previous byte in its low 8 bits.
			int key = seed ^ 79;
			int high_nibble = result[0] ^ 76;
			result[0] = ((byte) high_nibble);
			for (int i = 1; i < input_len; ++i) {
				high_nibble = high_nibble ^ result[i] ^ key;
				result[i] = ((byte) high_nibble);
			}

			return new String(result, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String describe(Object obj) {
		return decodeString("284e5959585447424a5c500a1d585949565701", 0) + JsonUtil.toJsonObject(obj).toString();
	}

	@Override
	public final ResultHolder parse(String jsonStr, Class clazz) throws SignatureException {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			// optString returns "" for missing keys, so absent fields are empty, never null.
			String version = jsonObj.optString(decodeString("2f63646e", 32));
			String tokenField = jsonObj.optString(decodeString("2107190f1d090d", 64));
			String listToken = jsonObj.optString(decodeString("281e090f", 80));
			String extraKey = jsonObj.optString(decodeString("3f01131a1e16212001110e0f", 88));

			// Only one specific version value takes the encrypted path; any other value, including
			// empty, falls through to the plain token path.
			switch (!TextUtils.isEmpty(version) && version.equals(decodeString("7c6363", 44))
					? 1 : 0) {
				case 1: {
					String fragSigAES = jsonObj.optString(decodeString("3e1514041b1a", 77));
					String payloadAES = jsonObj.optString(decodeString("3e0201110503122838", 90));
					// The encrypted path needs both fields; either one missing aborts the parse.
					if (TextUtils.isEmpty(payloadAES) || TextUtils.isEmpty(fragSigAES)) {
						throw new SignatureException(-1,
								decodeString("3e2c2d3d22236f7221687e33263f3662742669692c2f3f2b2d3c06167f7221687e33263f36", 116));
					}

					// The native call must return a String; anything else counts as a decrypt
					// failure.
					Object decryptResult = HelperJNI.P₣P₣P₱P₱P₱₱(75, new Object[]{fragSigAES, payloadAES});
					if (!(decryptResult instanceof String)) {
						throw new SignatureException(-1,
								decodeString("3e7776637f617d76252465757521246166716b69647d66612e266768656961", 47));
					}

					Object parsedResult = JsonUtil.fromJson((String) decryptResult, clazz);
					decodeString("18050e001e02020b02091511", 90);
					new ValueResult(decryptResult);
					decodeString("184c4749574b4b424b405c58", 19);
					new ValueResult(parsedResult);
					return new ResultHolder(version, tokenField, parsedResult, extraKey);
				}
				default: {
					String finalToken;
					// An empty primary token field falls back to the second one.
					if (TextUtils.isEmpty(tokenField)) {
						finalToken = listToken;
					} else {
						finalToken = tokenField;
					}
					return new ResultHolder(version, finalToken, null, null);
				}
			}
		} catch (Throwable e) {
			throw new SignatureException(-1, e.getMessage());
		}
	}

	public static String formatJson(Object obj) throws JSONException {
		// obj must be a String holding a JSON object; the output is indented by 2 spaces.
		JSONObject json = new JSONObject((String) obj);
		String prefix = decodeString("284c4b41464c081f5a5b4b545503", 2);
		String jsonStr = json.toString(2);
		return prefix + jsonStr;
	}
}
