package app.resources;

import com.pelvinix.ixradex.R;

/** The small icon of the app's notifications. */
public final class NotificationIcons {
  private NotificationIcons() {
  }

  public static final int defaultIcon = R.drawable.notification_icon;
}
