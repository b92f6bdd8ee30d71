package com.telriren;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the shared executor that runs the SDK's background tasks.
 */
public final class FactoryHolder {

    public static final FactoryHolder INSTANCE = new FactoryHolder();

    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("telriren-worker"));
}
