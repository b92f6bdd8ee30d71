/*
 * Holds the profile header layout's root plus eleven child views looked up by ID. inflate creates
 * res.LayoutRes.profile_header without attaching, adds it to the parent when asked, then calls
 * bind. bind looks each child up in a fixed order and builds the holder only when all eleven are
 * found; otherwise it throws. Nothing is cached, so each bind repeats every lookup.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ProfileHeaderBinding implements E3.a_2 {
    public final ConstraintLayout rootLayout;
    public final ImageView avatarImage;
    public final ImageView badgeImage;
    public final ConstraintLayout contentLayout;
    public final ImageView coverImage;
    public final ImageView closeImage;
    public final ConstraintLayout headerLayout;
    public final ImageView iconImage;
    public final RecyclerView listView;
    public final ImageView shareImage;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Parameter order (root, then the header and content layouts, then images, list and texts)
     * differs from field order, so callers must pass arguments as listed here.
     */
    public ProfileHeaderBinding(ConstraintLayout rootLayout, ConstraintLayout headerLayout, ConstraintLayout contentLayout, ImageView avatarImage, ImageView badgeImage, ImageView coverImage, ImageView iconImage, ImageView closeImage, ImageView shareImage, RecyclerView listView, TextView titleText, TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.coverImage = coverImage;
        this.closeImage = closeImage;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.listView = listView;
        this.shareImage = shareImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    public static ProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the new layout instead of the parent, so bind always
        // gets the layout root.
        View root = inflater.inflate(res.LayoutRes.profile_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ProfileHeaderBinding.bind(root);
    }

    public static ProfileHeaderBinding bind(View rootView) {
        // id always holds the ID of the latest lookup, so when a lookup fails it still names the
        // view that was missing.
        int id = res.IdRes.header_layout;
        // Each lookup runs only after the previous one succeeded, so once a view is missing no
        // later view is searched.
        ConstraintLayout headerLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
        if (headerLayout != null) {
            id = res.IdRes.profile_content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
            if (contentLayout != null) {
                id = res.IdRes.avatar_image;
                ImageView avatarImage = (ImageView) E3.b_2.a(rootView, id);
                if (avatarImage != null) {
                    id = res.IdRes.badge_image;
                    ImageView badgeImage = (ImageView) E3.b_2.a(rootView, id);
                    if (badgeImage != null) {
                        id = res.IdRes.cover_image;
                        ImageView coverImage = (ImageView) E3.b_2.a(rootView, id);
                        if (coverImage != null) {
                            id = res.IdRes.icon_image;
                            ImageView iconImage = (ImageView) E3.b_2.a(rootView, id);
                            if (iconImage != null) {
                                id = res.IdRes.close_image;
                                ImageView closeImage = (ImageView) E3.b_2.a(rootView, id);
                                if (closeImage != null) {
                                    id = res.IdRes.share_image;
                                    ImageView shareImage = (ImageView) E3.b_2.a(rootView, id);
                                    if (shareImage != null) {
                                        id = res.IdRes.list_view;
                                        RecyclerView listView = (RecyclerView) E3.b_2.a(rootView, id);
                                        if (listView != null) {
                                            id = res.IdRes.title_text;
                                            TextView titleText = (TextView) E3.b_2.a(rootView, id);
                                            if (titleText != null) {
                                                id = res.IdRes.subtitle_text;
                                                TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
                                                if (subtitleText != null) {
                                                    // rootView is used as the root without any lookup
                                                    // and cast to ConstraintLayout, so a different root
                                                    // type raises ClassCastException.
                                                    return new ProfileHeaderBinding((ConstraintLayout)rootView, headerLayout, contentLayout, avatarImage, badgeImage, coverImage, iconImage, closeImage, shareImage, listView, titleText, subtitleText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if avatar_image and badge_image
        // are found but cover_image is not, id is cover_image here and the message ends with that
        // resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
