/*
 * Binds the views of a message item layout into typed final fields without data binding. bind
 * looks up fourteen child ids in a fixed order, casts each view to its field type, casts the root
 * to ConstraintLayout part-way through, and builds the binding only if every lookup succeeded. The
 * first id that is not found is reported in a NullPointerException. ChatBubbleBindingImpl calls
 * bind on the view in its slot 2 when that slot holds one; there is no inflate method here, so the
 * view must come from a tree that is already inflated.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateImageView;
import res.IdRes;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each instance wraps one view tree, and all fields are set once in the constructor.
 */
public final class MessageItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivBadge;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final FrameLayout flAvatar;
    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final StateImageView ivAvatarFrame;
    @NonNull
    public final ImageView ivLevel;
    @NonNull
    public final StateImageView ivVipTag;
    @NonNull
    public final ImageView ivGift;
    /**
     * bind passes the root view here too, so clBody and rootLayout are the same object.
     */
    @NonNull
    public final ConstraintLayout clBody;
    @NonNull
    public final FrameLayout flImage;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final ConstraintLayout clFooter;
    @NonNull
    public final TextView tvFooterText;

    /**
     * Fields are assigned in parameter order with no checks; many neighbouring parameters share a
     * type, such as the four ImageViews and the four TextViews, so a swapped argument would still
     * compile.
     */
    public MessageItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivBadge, @NonNull TextView tvTime, @NonNull FrameLayout flAvatar, @NonNull ConstraintLayout clHeader, @NonNull TextView tvName, @NonNull StateImageView ivAvatarFrame, @NonNull ImageView ivLevel, @NonNull StateImageView ivVipTag, @NonNull ImageView ivGift, @NonNull ConstraintLayout clBody, @NonNull FrameLayout flImage, @NonNull ImageView ivImage, @NonNull TextView tvContent, @NonNull ConstraintLayout clFooter, @NonNull TextView tvFooterText) {
        this.rootLayout = rootLayout;
        this.ivBadge = ivBadge;
        this.tvTime = tvTime;
        this.flAvatar = flAvatar;
        this.clHeader = clHeader;
        this.tvName = tvName;
        this.ivAvatarFrame = ivAvatarFrame;
        this.ivLevel = ivLevel;
        this.ivVipTag = ivVipTag;
        this.ivGift = ivGift;
        this.clBody = clBody;
        this.flImage = flImage;
        this.ivImage = ivImage;
        this.tvContent = tvContent;
        this.clFooter = clFooter;
        this.tvFooterText = tvFooterText;
    }

    /**
     * Returns the root, which is the same object as clBody.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * view must be the item's root: its children are looked up by id, and the view itself is cast
     * to ConstraintLayout.
     */
    @NonNull
    public static MessageItemBinding bind(@NonNull View view) {
        // id always holds the id tried most recently, so when a lookup fails and control falls
        // through, the exception names that id; with iv_item_badge, tv_time and fl_avatar present
        // but cl_header absent, the message names cl_header.
        int id = IdRes.iv_item_badge;
        ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivBadge != null) {
            id = IdRes.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvTime != null) {
                id = IdRes.fl_avatar;
                FrameLayout flAvatar = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (flAvatar != null) {
                    id = IdRes.cl_header;
                    ConstraintLayout clHeader = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (clHeader != null) {
                        id = IdRes.tv_name;
                        TextView tvName = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvName != null) {
                            id = IdRes.iv_avatar_frame;
                            StateImageView ivAvatarFrame = (StateImageView) ViewBindings.findChildViewById(view, id);
                            if (ivAvatarFrame != null) {
                                id = IdRes.iv_level;
                                ImageView ivLevel = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (ivLevel != null) {
                                    id = IdRes.iv_vip_tag;
                                    StateImageView ivVipTag = (StateImageView) ViewBindings.findChildViewById(view, id);
                                    if (ivVipTag != null) {
                                        id = IdRes.iv_gift;
                                        ImageView ivGift = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (ivGift != null) {
                                            // The root is cast only after the first nine lookups
                                            // succeed, so a root of another type throws
                                            // ClassCastException here, before fl_image and the
                                            // later ids are checked; a missing earlier id still
                                            // gives the NullPointerException.
                                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                                            id = IdRes.fl_image;
                                            FrameLayout flImage = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                            if (flImage != null) {
                                                id = IdRes.iv_image;
                                                ImageView ivImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (ivImage != null) {
                                                    id = IdRes.tv_content;
                                                    TextView tvContent = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvContent != null) {
                                                        id = IdRes.cl_footer;
                                                        ConstraintLayout clFooter = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                        if (clFooter != null) {
                                                            id = IdRes.tv_footer_text;
                                                            TextView tvFooterText = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvFooterText != null) {
                                                                // rootLayout is passed twice, once as the root and
                                                                // once as clBody.
                                                                return new MessageItemBinding(rootLayout, ivBadge, tvTime, flAvatar, clHeader, tvName, ivAvatarFrame, ivLevel, ivVipTag, ivGift, rootLayout, flImage, ivImage, tvContent, clFooter, tvFooterText);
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
                }
            }
        }

        // Reached only after a null lookup; getResourceName converts the failed numeric id into
        // its resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
