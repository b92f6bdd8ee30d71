/*
 * Holds six layout resource ids for the moment image grid, each field pointing at one
 * moment_images layout; callers pick a layout by field name, and the class keeps nothing else.
 */
package app.ui.attrs;

import com.pelvinix.ixradex.R;

/** The moment image grid's arrangements, one a picture count (1, 2, 3, 4, 5-6, 7-9). */
public final class GiftTabConfig {
  private GiftTabConfig() {
  }

  public static final int onEnterRoomClick = R.layout.moment_images_one;
  public static final int sensorTag = R.layout.moment_images_two;
  public static final int onProfileClick = R.layout.moment_images_three;
  public static final int items = R.layout.moment_images_four;
  public static final int onSayHiClick = R.layout.moment_images_six;
  public static final int onChatClick = R.layout.moment_images_nine;
}
