package com.telriren;

import android.app.ActivityManager;
import android.content.Context;

public final class ProcessNameProvider implements ValueSupplier {
	public ProcessNameProvider(Context context, ActivityManager am) {
		this.context = context;
		this.activityManager = am;
	}

	/**
	 * Resolves a method by reflection and calls it with the context and activity manager. A
	 * missing method or a null result gives "", never null.
	 */
	@Override
	public Object get() {
		Context ctx = this.context;
		ActivityManager am = this.activityManager;
		ReflectiveMethod um = (ReflectiveMethod) ReflectionUtil.resolve(DebugFlags.decode(
			"472b25647d212021203726212d3d3d21266768282d313a212a6d7936252f2d21252e223d20207a6e79276f6f7927316f276f31316f79316f6f09283b",
			19
		));
		String res;
		if (um != null) {
			res = (String) um.invoke(
				ReflectiveMethod.decode(
					"1309",
					65
				),
				(Class[]) new Class<?>[] { Context.class, ActivityManager.class },
				(Object[]) new Object[] { ctx, am });
		} else {
			res = null;
		}
		return res == null ? "" : (Object) res;
	}

	public final Context context;

	public final ActivityManager activityManager;
}
