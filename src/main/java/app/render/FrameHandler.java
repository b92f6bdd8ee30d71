/*
 * Main-thread handler that relays messages to a weakly held GifDrawable. Code -1 invalidates it,
 * any other code goes to each FrameListener the drawable supplies, and nothing happens once the
 * drawable is collected.
 */
package app.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class FrameHandler extends Handler {
	public final WeakReference<GifDrawable> drawableRef;

	public FrameHandler(GifDrawable drawable) {
		super(Looper.getMainLooper());
        this.drawableRef = new WeakReference<>(drawable);
	}

	@Override
	public void handleMessage(Message msg) {
		GifDrawable drawable = this.drawableRef.get();
		if (drawable == null) {
			return;
		}
		if (msg.what == -1) {
			drawable.invalidateSelf();
		} else {
			for (FrameListener listener : drawable.h) {
				listener.onFrame(msg.what);
			}
		}
	}
}
