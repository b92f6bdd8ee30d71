package click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on one click and drops the clicks that follow it within the
 * interval (500 ms unless given), so a double tap opens a page or sends a request once.
 */
public abstract class SingleClickListener implements View.OnClickListener {
  public static final long DEFAULT_INTERVAL_MS = 500L;

  private final long intervalMs;

  private long lastClickAt = -1L;

  public SingleClickListener() {
    this(DEFAULT_INTERVAL_MS);
  }

  public SingleClickListener(long intervalMs) {
    this.intervalMs = intervalMs;
  }

  @Override
  public final void onClick(View v) {
    long now = SystemClock.elapsedRealtime();
    if (lastClickAt >= 0 && now - lastClickAt < intervalMs) {
      return;
    }
    lastClickAt = now;
    onSingleClick(v);
  }

  public abstract void onSingleClick(View v);
}
