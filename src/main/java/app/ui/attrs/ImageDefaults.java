package app.ui.attrs;

import com.pelvinix.ixradex.R;

/** The image shown in a moment's image slot while its picture loads. */
public final class ImageDefaults {
  private ImageDefaults() {
  }

  public static final int placeholder = R.drawable.moment_image_placeholder;
}
