package res;

import com.pelvinix.ixradex.R;

/** Colours under the names their callers read. */
public final class ColorResources {
  private ColorResources() {
  }

  public static final int tagText = R.color.edit_info_tag_text;
}
