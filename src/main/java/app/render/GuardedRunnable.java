package app.render;

import pl.droidsonroids.gif.GifDrawable;

public abstract class GuardedRunnable implements Runnable{
	public final GifDrawable drawable;

    public GuardedRunnable(GifDrawable drawable) {
        this.drawable = drawable;
    }

    /**
	 * Runs the work unless the drawable's check says to skip it; failures are
	 * passed to the default uncaught exception handler and then rethrown.
	 */
    @Override
	public final void run() {
		try {
            if (!this.drawable.e()) {
                execute();
            }
		} catch (Throwable unexpected) {
			// Reported here because executors that wrap tasks in futures keep the exception
			// instead of passing it on.
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			if (handler != null) {
				handler.uncaughtException(Thread.currentThread(), unexpected);
			}
			// This compiles without a throws clause only while unexpected stays effectively final.
			throw unexpected;
		}
	}

	public abstract void execute();
}
