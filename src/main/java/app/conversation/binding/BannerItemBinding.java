/*
 * Gives typed access to the views of the banner item layout: a ConstraintLayout root holding two
 * ImageViews and a TextView. inflate builds the tree from ChatLayouts.bannerItem, optionally adds
 * it to a parent, and passes it to bind. bind looks up each child by ID and returns a binding only
 * when all three are present. Otherwise it throws a NullPointerException naming the resource of
 * the first absent ID, so a caller gets either every field set or no binding at all.
 */
package app.conversation.binding;

import res.ChatIds;
import app.message.ChatLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BannerItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView icon;

    public BannerItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView avatar,
            @NonNull TextView title, @NonNull ImageView icon) {
        this.root = root;
        this.avatar = avatar;
        this.title = title;
        this.icon = icon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterward, so bind receives
        // the layout's own root and not the parent that an attaching inflate would return.
        View root = inflater.inflate(ChatLayouts.bannerItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("MissingResourceId")
    @NonNull
    public static BannerItemBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // id is assigned before each lookup so that after a break it still holds the failing ID;
        // if avatar is found but title is not, id equals ChatIds.title and the message names that
        // resource.
        missingId: {
            id = ChatIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ChatIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ChatIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, and it runs only after
            // all three children were found.
            return new BannerItemBinding((ConstraintLayout) rootView, avatar, title, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
