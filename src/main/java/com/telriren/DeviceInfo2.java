package com.telriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DeviceInfo2 {

	public static int flags = 0;

	public static String summary;

	/**
	 * Reads s as lowercase hex pairs, so a trailing odd digit is dropped. The first byte is XORed
	 * with 0x47, and each later byte with the previous result and with (i ^ 0xe); for example, i =
	 * 0 gives 0x0e. Any failure, including an empty s, returns "".
	 */
	public static String decode(String s, int i) {
		try {
			int length = s.length() / 2;
			char[] chars = s.toCharArray();
			byte[] bytes = new byte[length];
			for (int j = 0; j < length; j++) {
				int pos = j * 2;
				int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
				bytes[j] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
			}
			byte key = (byte) (i ^ 0xe);
			byte last = (byte) (bytes[0] ^ 0x47);
			bytes[0] = last;
			// each byte is chained with the previous decoded one
			for (int j = 1; j < length; j++) {
				last = (byte) (last ^ bytes[j] ^ key);
				bytes[j] = last;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns null when there is no key for i or s is empty. A failed decrypt logs the error and
	 * sets bit 4 + i in flags; for example, i = 2 sets 64.
	 */
	public static String decryptField(int i, String s) {
		String key = (String) HelperJNI.P₣P₣P₱P₱P₱₱(3, new Object[]{i});
		if (key == null) {
			return null;
		}
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		try {
			byte[] d = AesCipherUtil.decrypt(s.getBytes(decode("125a49304e", 85)), key.getBytes(decode("124d5e2759", 66)));
			return new String(d, decode("1204176e10", 11));
		} catch (Throwable t) {
			ErrorLog.log(ErrorMessages.decryptFailed, t.getMessage());
			flags |= (16 << i);
		}
		return null;
	}

	/**
	 * 解密（不抛异常，只返回null）
	 *
	 * @param position 位
	 * @param value    要解密的值
	 * @return 字符串
	 */
	public static String decryptOptional(int position, String value) {
		if (value == null) {
			return null;
		}
		String key = (String) HelperJNI.P₣P₣P₱P₱P₱₱(3, new Object[]{position});
		if (key == null) {
			return null;
		}
		// Failures here leave flags untouched, unlike decryptField.
		try {
			byte[] bytes = AesCipherUtil.decryptSafe(value.getBytes(decode("127e6d146a", 113)),
					key.getBytes(decode("12392a532d", 54)));
			return new String(bytes, decode("120a19601e", 5));
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Resets flags and then gathers up to three stored copies of an id. It returns the chosen id,
	 * or a new one, and fills summary.
	 */
	public static String collect(Context context, ConfigSnapshot config) {
		flags = 0;
		boolean secure = config.isSecure();

		String[] array = new String[4];

		String tokenSource = decode("33396067262c252233706d246037", 39);

		CacheSync.setup(context, new File(context.getFilesDir().getAbsolutePath(),
						decode(
								"694f055c0b",
								27
						)).getAbsolutePath(),
				tokenSource, secure);

		// Slot 0 is never decrypted, so it never takes part in the count below.
		array[0] = "";

		CacheSync.init(context, decode(
				"33570e0948424b4c5d1e034a0e59",
				73
		), secure);

		String idKey = CacheSync.fileName(secure, decode(
				"331f4641000a030415564b024611",
				1
		));

		SharedPreferences preferences = context.getSharedPreferences(PreferenceStore.prefsName, Context.MODE_PRIVATE);
		array[1] = preferences.getString(idKey, "");
		if (TextUtils.isEmpty(array[1])) {
			array[1] = null;
		}

		synchronized (DeviceInfo2.class) {
			File file = new File(context.getFilesDir().getAbsolutePath(),
					CacheSync.fileName(secure, decode("69266c3562", 114)));
			array[2] = ProcFileUtils.readFile(file);
		}

		if (config.reportEnabled) {
			TokenFetchTask task = new TokenFetchTask(array, context);
			Future<?> future = null;
			int timeout = TaskExecutors.timeout;
			try {
				future = FactoryHolder.INSTANCE.executor.submit(task);
			} catch (Throwable ignored) {
			}
			if (future != null) {
				try {
					// The wait is capped at 300 ms; a timeout or failure is swallowed, so array[3]
					// may still be null.
					Object r = future.get(300, TimeUnit.MILLISECONDS);
					boolean completed = future.isDone();
					decode("2040537263515d48446e6f060540536565595f5144406e6f060b58756943491d", 76);
					decode("6705514d4b4550547a7b08", 88);
				} catch (Throwable t) {
					decode("200c1f3e2f1d11040822234a490c1f292915131d080c22234a4b1315081b0a13080f404b51", 0);
					t.toString();
				}
			}
		} else {
			array[3] = null;
		}


		// Bits 1 to 3 mark empty slots; for example, slots 1 and 3 empty give 2 | 8 = 10.
		for (int i = 1; i < 4; i++) {
			if (array[i] == null || array[i].length() == 0) {
				flags |= (1 << i);
			}
		}

		StringBuilder sb = new StringBuilder();

		String[] decrypted = {null, decryptField(1, array[1]),
				decryptField(2, array[2]), null};
		int state = RuntimeState.counter;

		String toLoad = null;

		// The body runs at most once. It counts the non-empty values, leaving out one literal, and
		// takes the first key in IndexValueComparator order.
		for (int i = 0; i < 4; i++) {
			String looked = decrypted[i];
			if (looked == null || "".equals(looked) || looked.length() <= 0) {
				continue;
			}

			HashMap<String, Integer> map = new HashMap<String, Integer>();
			for (int j = 0; j < 4; j++) {
				String item = decrypted[j];
				if (!TextUtils.isEmpty(item)
						&& !decode("290e0c15", 27).equals(item)) {
					// 如果Map中已经有这个元素了，就让这个元素的int值+1
					if (map.containsKey(item)) {
						map.put(item, map.get(item) + 1);
					} else { // 如果Map中还没有这个元素，就把它放入Map中
						map.put(item, 1);
					}
				}
			}
			Map<String, Integer> treeMap = new TreeMap<String, Integer>(
					new IndexValueComparator(map));
			treeMap.putAll(map);
			Set<String> set = treeMap.keySet();
			looked = set.iterator().next();

			NativeLoaderTask task = new NativeLoaderTask(context, looked,
					config.reportEnabled, secure);
			Thread dumpThread = new Thread(task);
			dumpThread.setName(decode("336d6c6d6c7b6a6d6171716d6a34",
					101));
			dumpThread.start();

			toLoad = looked;

			// Bits 9 and 10 mark a stored copy that differs from the chosen id.
			if (decrypted[1] != null) {
				if (!toLoad.equals(decrypted[1])) {
					flags |= (1 << 9);
				}

			}
			if (decrypted[2] != null) {
				if (!toLoad.equals(decrypted[2])) {
					flags |= (1 << 10);
				}

			}
			break;
		}
		if (toLoad == null) {
			String uuid = UUID.randomUUID().toString();

			uuid = (String) HelperJNI.P₣P₣P₱P₱P₱₱(2, new Object[]{uuid});

			NativeLoaderTask task = new NativeLoaderTask(context, uuid,
					config.reportEnabled, secure);
			Thread dumpThread = new Thread(task);
			dumpThread.setName(decode("335a5b5a5b4c5d5a5646465a5d03",
					82));
			dumpThread.start();
			toLoad = uuid;
			// A one-byte decode ignores its key, so every decode("64", ...) yields the same
			// separator.
			sb.append(DeviceInfo2.decode("64", 71));
		} else {
			if (!TextUtils.isEmpty(decrypted[1])) {
				sb.append(decrypted[1]);
			}
			sb.append(DeviceInfo2.decode("64", 19));
			if (!TextUtils.isEmpty(decrypted[2])) {
				sb.append(decrypted[2]);
			}
		}

		String reportToken;
		if (config.reportEnabled) {
			decode("2063705140727e6b674d4c2532667a7c7267634d4c25246a6c706a686570603f7b6437",
					111);
			reportToken = decryptField(3, array[3]);
		} else {
			reportToken = null;
		}

		if (!TextUtils.isEmpty(reportToken)) {
			sb.append(DeviceInfo2.decode("64", 107));
			sb.append(decode("34766157", 98));
			sb.append(reportToken);
		} else {
			// A summary holding only the separator, with no report token, becomes "".
			if (sb.toString().equals(DeviceInfo2.decode("64", 58))) {
				sb.delete(0, sb.length());
			}
		}
		summary = sb.toString();
		return toLoad;
	}

}
