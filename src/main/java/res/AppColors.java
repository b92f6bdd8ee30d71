package res;

import com.pelvinix.ixradex.R;

/** Colour ids the tag picker uses. */
public final class AppColors {
    public static final int tagText = R.color.tag_text_color;

    private AppColors() {}
}
