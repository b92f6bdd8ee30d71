/*
 * Holds the three views of one login choice's layout, found once when inflate builds the binding.
 * The root frame is itself the background field, so getRoot and guideButtonsItemBg return the same
 * view.
 */
package login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import loginres.R;

/** Binding for layout login_button: one login choice of the guide, its background, icon and text. */
public final class LoginButtonBinding implements ViewBinding {

    @NonNull
    public final FrameLayout guideButtonsItemBg;

    @NonNull
    public final ImageView guideButtonsItemIcon;

    @NonNull
    public final TextView guideButtonsItemText;

    private LoginButtonBinding(@NonNull FrameLayout root, @NonNull ImageView icon, @NonNull TextView text) {
        this.guideButtonsItemBg = root;
        this.guideButtonsItemIcon = icon;
        this.guideButtonsItemText = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return guideButtonsItemBg;
    }

    @NonNull
    public static LoginButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent without attaching, so it takes the parent's layout
        // params. Attachment happens only in the addView below, and attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.login_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's top view must be a FrameLayout, or this cast fails.
        return new LoginButtonBinding((FrameLayout) root, root.findViewById(R.id.guide_buttons_item_icon),
                root.findViewById(R.id.guide_buttons_item_text));
    }
}
