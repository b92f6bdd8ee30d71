package com.telriren;

public final class ReflectiveValueSupplier implements ValueSupplier {

    @Override
    public final Object get() {
        // Default result, returned unchanged when no instance is registered.
        String str = DeviceInfoCollector.decodeString("2274", 116);
        ReflectiveInvoker invoker = (ReflectedBridge) ProviderRegistry.getInstance(DeviceInfoCollector.decodeString("1a2d23627b272627263120272b3b3b2720616e2e2b373c272c6b7c372a3c3d3c7d687f2169697f21376921693737697f3769690f2d3c", 39));
        if (invoker != null) {
            str = (String) invoker.invoke(ReflectedBridge.decodeString("3920", 9), new Object[0]);
            // A null reply from the invoked method is replaced by a second decoded default.
            if (str == null) {
                str = ReflectedBridge.decodeString("0c7a", 15);
            }
        }
        return str;
    }
}
