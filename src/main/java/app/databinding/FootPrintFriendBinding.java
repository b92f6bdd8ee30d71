/*
 * Wraps an inflated foot_print_friend row so a list adapter can reach its views through typed
 * fields instead of repeated lookups. inflate creates the view and hands it to the private
 * constructor, which finds every field by id once. getRoot returns the ConstraintLayout that the
 * layout must have at its top.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.pelvinix.ixradex.R;

/** Binding for layout foot_print_friend: a friend's row in the footprint list: avatar, name, medals, labels, viewed time and the live button. */
public final class FootPrintFriendBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View background;

    @NonNull
    public final UikitAvatarView avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final RecyclerView medalList;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ImageView tagIcon;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final ImageView rightButtonImage;

    @NonNull
    public final TextView rightButtonText;

    private FootPrintFriendBinding(@NonNull View root) {
        // The cast needs the layout's top view to be a ConstraintLayout; any other root type
        // throws ClassCastException here.
        this.rootView = (ConstraintLayout) root;
        this.background = root.findViewById(R.id.background);
        this.avatar = root.findViewById(R.id.avatar);
        this.nameText = root.findViewById(R.id.name_text);
        this.badgeImage = root.findViewById(R.id.badge_image);
        this.medalList = root.findViewById(R.id.medal_list);
        this.contentText = root.findViewById(R.id.content_text);
        this.tagIcon = root.findViewById(R.id.tag_icon);
        this.tagText = root.findViewById(R.id.tag_text);
        this.badgeText = root.findViewById(R.id.badge_text);
        this.rightButtonImage = root.findViewById(R.id.right_button_image);
        this.rightButtonText = root.findViewById(R.id.right_button_text);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FootPrintFriendBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // own layout_ attributes are dropped until the caller adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FootPrintFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view. The view is added below only when asked, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.foot_print_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FootPrintFriendBinding(root);
    }
}
