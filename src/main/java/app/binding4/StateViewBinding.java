/*
 * Wraps an already inflated state layout and has no inflate method, only bind, which
 * MessageItemBindingImpl calls for its state slot. bind looks up the avatar image, title and
 * subtitle in that order and throws on the first one missing.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateImageView;

public final class StateViewBinding
    implements E3.a_2 {
    public final StateConstraintLayout rootLayout;
    public final StateImageView avatarImage;
    /**
     * The same object as rootLayout, since bind passes the root view for both.
     */
    public final StateConstraintLayout stateRootLayout;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Parameter order puts stateRootLayout last, after the texts, unlike the field declarations.
     */
    public StateViewBinding(StateConstraintLayout rootLayout, StateImageView avatarImage, TextView titleText, TextView subtitleText, StateConstraintLayout stateRootLayout) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.stateRootLayout = stateRootLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public StateConstraintLayout getRoot() {
        return this.rootLayout;
    }

    public static StateViewBinding bind(View rootView) {
        int id = res.IdRes.state_avatar_image;
        StateImageView avatarImage = (StateImageView) E3.b_2.a(rootView, id);
        if (avatarImage != null) {
            id = res.IdRes.state_title_text;
            TextView titleText = (TextView) E3.b_2.a(rootView, id);
            if (titleText != null) {
                id = res.IdRes.state_subtitle_text;
                TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
                if (subtitleText != null) {
                    // The root is cast, not looked up, so a root that is not a
                    // StateConstraintLayout raises ClassCastException.
                    StateConstraintLayout stateRootLayout = (StateConstraintLayout)rootView;
                    return new StateViewBinding((StateConstraintLayout)rootView, avatarImage, titleText, subtitleText, stateRootLayout);
                }
            }
        }
        // id holds the last attempted lookup. For example, if state_avatar_image is found but
        // state_title_text is not, the message names state_title_text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
