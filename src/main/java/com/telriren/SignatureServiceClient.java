/*
 * Queries a bound remote service for an identifier, passing this app's package name and a hex
 * digest of its first signing certificate. onBinderConnected stores the binder in the static
 * service field. getIdentifier computes packageName and signature, caches them in static fields,
 * and then calls the proxy. isAvailable is a non-empty check on that result. Because the three
 * fields are static, all instances share one service and one cache, and each new connection
 * replaces the service for every instance.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class SignatureServiceClient extends BoundServiceConnector {

	public static BaseRemoteInterface service = null;
	public static String packageName = "";
	/**
	 * This stays null until a signing certificate is found, so getIdentifier retries the lookup on
	 * every call while it is empty.
	 */
	public static String signature;

	public SignatureServiceClient(Context context, ClientConfig config) {
		super(context, config);
	}

	/** Decodes a hex string with a chained XOR; returns an empty string on failure. */
	public static String decode(String encoded, int seed) {
		try {
			final int length = encoded.length() / 2;
			final char[] chars = encoded.toCharArray();
			final byte[] bytes = new byte[length];
			for (int index = 0; index < length; index++) {
				final int high = "0123456789abcdef".indexOf(chars[index * 2]) << 4;
				bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[index * 2 + 1]) | high);
			}
			final byte mask = (byte) (seed ^ 0x6d);
			byte previous = (byte) (bytes[0] ^ 0x42);
			bytes[0] = previous;
			for (int index = 1; index < length; index++) {
				previous = (byte) (previous ^ bytes[index] ^ mask);
				bytes[index] = previous;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final String getServiceName() {
		// The decoded code is not used as the name directly; JniStringHelper resolves it first.
		final String code = decode("302c707d262d34397b692226302b373071702e312e2c2c33", 92);
		return JniStringHelper.resolve(code);
	}

	@Override
	public final String getAction() {
		return decode("0d392639445821362b2b", 75);
	}

	@Override
	public final Intent buildIntent() {
		final Intent service = new Intent();
		final String packageName = decode("216e60212f6e61617f7f7e3f216c72", 15);
		final String className = decode("210f0140421c1f1a055e5e04130e0e49642e0208191e0c1c293514071c0905", 110);
		service.setComponent(new ComponentName(packageName, className));
		service.setAction(decode("2320353f2423626f2e2061633d3e3b247f7f25322f2f68452f392e3435263d2824", 79));
		return service;
	}

	@Override
	public final boolean isAvailable() {
		// Each availability check runs a full remote query through getIdentifier.
		return !TextUtils.isEmpty(getIdentifier());
	}

	@Override
	public final void onBinderConnected(IBinder binder) {
		int unusedFlag = RemoteBase.flag;
		if (binder == null) {
			service = null;
		} else {
			// Interface descriptor used for the local lookup.
			String descriptor = "";
			try {
				// If decoding throws, descriptor stays empty and is still passed to the lookup
				// below.
				final char[] chars = "467c7233316f6c69762d2d77607d7d3a176a57605d7d".toCharArray();
				final byte[] bytes = new byte[22];
				for (int index = 0; index < 22; index++) {
					final int high = "0123456789abcdef".indexOf(chars[index * 2]) << 4;
					bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[index * 2 + 1]) | high);
				}
				final byte mask = (byte) 112;
				byte previous = (byte) (bytes[0] ^ 0x25);
				bytes[0] = previous;
				for (int index = 1; index < 22; index++) {
					previous = (byte) (previous ^ bytes[index] ^ mask);
					bytes[index] = previous;
				}
				descriptor = new String(bytes, "UTF-8");
			} catch (Exception ignored) {
			}
			final IInterface local = binder.queryLocalInterface(descriptor);
			// A local BaseRemoteInterface is stored as is, but getIdentifier casts to
			// RemoteQueryProxy. So only the proxy path yields an identifier; other types end in
			// that method's catch and return null.
			service = local instanceof BaseRemoteInterface
					? (BaseRemoteInterface) local
					: new RemoteQueryProxy(binder);
		}
		connector.bind(this);
	}

	@Override
	public final String getIdentifier() {
		// No query is made before a binder has connected.
		if (service == null) return null;
		String serviceOut = null;
		final String queryArgument = decode("0d0a0c1d", 125);
		try {
			// The package name and signature are computed once and kept in static fields shared by
			// all instances.
			if (TextUtils.isEmpty(packageName)) {
				packageName = context.getPackageName();
			}
			if (TextUtils.isEmpty(signature)) {
				final String[] keys = SettingsReader.keys;
				final PackageInfo packageInfo = (PackageInfo) SettingsReader
						.readFromConfig(keys, keys[1], new PackageInfoProvider2(context));
				// A null PackageInfo or an empty signature list leaves signature unset, and the
				// query below still runs with it.
				final Signature[] signatures = packageInfo == null
						? null
						: packageInfo.signatures;
				if (signatures != null && signatures.length > 0) {
					final String algorithm = decode("111a0871", 108);
					final byte[] bytes = signatures[0].toByteArray();
					final MessageDigest digester = MessageDigest.getInstance(algorithm);
					final byte[] digest = digester.digest(bytes);
					final StringBuilder sb = new StringBuilder();
					// OR-ing 0x100 forces three hex digits, so substring(1, 3) always yields two
					// and keeps leading zeros. For example, byte 0x0a becomes 0x10a, "10a", then
					// "0a".
					for (byte aDigest : digest) {
						sb.append(Integer
								.toHexString((0x000000FF & aDigest) | 0x00000100)
								.substring(1, 3));
					}
					signature = sb.toString();
				}
			}
			serviceOut = ((RemoteQueryProxy) service).query(packageName, signature, queryArgument);
			// An empty reply is turned into null, so callers only need a null check.
			return TextUtils.isEmpty(serviceOut) ? null : serviceOut;
		} catch (Throwable e) {
			// Any failure, including a ClassCastException from the proxy cast, is swallowed. The
			// message built here is discarded and null is returned.
			new StringBuilder((decode("0d291609303b213013160a131a01445114072b3b24291e24200112091c1053732b0d1003120b1017585349", 123))).append(e).toString();
			return null;
		}
	}
}
