package com.telriren;

import android.content.Context;

public final class ContextProvider2 implements ValueSupplier {
	public final Context context;

	public ContextProvider2(Context ctx) {
		this.context = ctx;
	}

	@Override
	public final Object get() {
		Context ctx = this.context;
		String[] names = DeviceInfoCollector.names;
		// The result comes straight from RemoteIdentityReader for the context given at
		// construction.
		return RemoteIdentityReader.read(ctx);
	}
}
