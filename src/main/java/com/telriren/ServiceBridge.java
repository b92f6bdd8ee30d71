/*
 * Connects to a remote identifier service through the BoundServiceConnector base. buildIntent
 * names the target component and adds this app's package name. onBinderConnected turns the binder
 * into an IdentifierService. getIdentifier and isAvailable then query that service. Both queries
 * cast service to IdentifierServiceProxy, so only a wrapped binder gives real values; any other
 * implementation makes the cast throw, and the method falls back to null or false.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBridge extends BoundServiceConnector {

	public IdentifierService service;

	public ServiceBridge(Context context, ClientConfig config) {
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
			// This uses the same chained scheme as the other decode helpers here but with
			// different constants, so a string encoded for one class decodes differently in
			// another.
			final byte mask = (byte) (seed ^ 0x66);
			byte previous = (byte) (bytes[0] ^ 0x53);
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
	public final String getAction() {
		return ServiceBridge.decode("1e474b", 63);
	}

	@Override
	public final Intent buildIntent() {
		final Intent servClient = new Intent(ServiceBridge.decode("30646a2b247f73282b767a27276a7f756e692824636f62787329357e7f6c77626e", 14));
		final String pkg = ServiceBridge.decode("30545a1b1b515555121b464a", 62);
		final String cls = ServiceBridge.decode("304f4100004a4e4e09005d510c1e5554475c494508207d516b6e747554475c4945", 37);
		servClient.setClassName(pkg, cls);
		servClient.putExtra(ServiceBridge.decode("30212f6e613a366d6e333f62733c3e3e216e73362124222125", 75), context.getPackageName());
		return servClient;
	}

	@Override
	public final boolean isAvailable() {
		try {
			// service is set only in onBinderConnected. Until that runs, or after a null binder,
			// this returns false.
			if (service != null) {
				return ((IdentifierServiceProxy) service).isBound();
			}
		} catch (Throwable ignored) {
		}
		return false;
	}

	@Override
	public final void onBinderConnected(IBinder binder) {
		if (binder == null) {
			int unusedFlag = RemoteServiceStub.flag;
			service = null;
		} else {
			// A binder living in the same process returns its local object here. Otherwise the
			// result is not an IdentifierService, and the binder is wrapped in a proxy.
			final IInterface local = binder.queryLocalInterface(
					RemoteServiceStub.decode("4f2b25646b303c6765222c6b4419350f0a0a003d363033202521", 5));
			service = local instanceof IdentifierService
					? (IdentifierService) local
					: new IdentifierServiceProxy(binder);
		}
		// connector.bind also runs for a null binder, after service has been cleared.
		connector.bind(this);
		try {
			Intent servClient = new Intent(
					ServiceBridge.decode("3009074649121e45461b174a4a07121803044558021016035f581312011a0f03", 99));
			String pkg = ServiceBridge.decode("306a6425256f6b6b2c257874", 0);
			String cls = ServiceBridge.decode("306c622323696d6d2a237e722f3d7677647f6a662b035e724a475f5677647f6a66", 6);
			servClient.setClassName(pkg, cls);
			String key = ServiceBridge.decode("30545a1b144f43181b464a1706494b4b541b06435451575450", 62);
			servClient.putExtra(key, context.getPackageName());
			// From API 26 on, background service starts are restricted, so startForegroundService
			// is used there. Any failure is ignored and does not undo the binding above.
			if (Build.VERSION.SDK_INT < 26) {
				context.startService(servClient);
			} else {
				context.startForegroundService(servClient);
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	public final String getIdentifier() {
		try {
			if (service != null) {
				return ((IdentifierServiceProxy) service).getId();
			}
		} catch (Throwable ignored) {
		}
		// null covers three cases: no connected service, a failed cast, or an error from the
		// remote call.
		return null;
	}
}
