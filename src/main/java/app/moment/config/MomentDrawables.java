package app.moment.config;

import com.pelvinix.ixradex.R;

/** The moment input's icons: the emoji button shows the emoji face, or the keyboard while the emoji panel is open. */
public final class MomentDrawables {
    private MomentDrawables() {
    }

    public static final int icEmoji = R.drawable.moment_ic_emoji;
    public static final int icKeyboard = R.drawable.moment_ic_keyboard;
}
