/*
 * Scheduled executor with a single core thread that silently drops rejected tasks instead of
 * throwing. One shared instance is created lazily, when the nested Holder class is first
 * initialised.
 */
package app.render;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardingExecutor extends ScheduledThreadPoolExecutor {

    public static final class Holder {
        public static final DiscardingExecutor instance = new DiscardingExecutor(null);

        public static DiscardingExecutor get() {
            return instance;
        }
    }

    public static DiscardingExecutor getInstance() {
        return Holder.get();
    }

    public DiscardingExecutor(ConstructorToken constructorToken) {
        this();
    }

    public DiscardingExecutor() {
        // DiscardPolicy discards a rejected task, such as one submitted after shutdown, without
        // raising an exception.
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }
}
