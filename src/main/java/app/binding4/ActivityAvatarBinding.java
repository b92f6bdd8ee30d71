/*
 * Binds the views of the activity_avatar layout to typed final fields so screens can use them
 * without repeated id lookups. inflate builds the layout unattached, adds it to the parent only
 * when asked, and hands the root to bind. bind resolves fifteen child ids in a fixed order, casts
 * each view to its field type, then passes them with the root to the constructor. If any child is
 * absent, bind throws a NullPointerException naming the first id it could not find, so it never
 * returns a binding with a null child.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateImageView;
import res.IdRes;
import res.LayoutRes;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances share no state; each one wraps the single view tree that was passed to bind.
 */
public final class ActivityAvatarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivBadge;
    /**
     * Receives the view bind finds under header_layout; the constructor maps several differently
     * named parameters onto fields in this way.
     */
    @NonNull
    public final ConstraintLayout beFriendDescCl;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final EffectPlayerView effectPlayer;
    @NonNull
    public final StateImageView ivAvatar;
    @NonNull
    public final ImageView ivFrame;
    /**
     * Filled from the ll_footer view, as beFriendRightLl is filled from ll_actions, following the
     * constructor's parameter order.
     */
    @NonNull
    public final LinearLayout beFriendLeftLl;
    @NonNull
    public final TextView beFriendLeftNickname;
    @NonNull
    public final ImageView beFriendRelationIcon;
    @NonNull
    public final StateImageView ivVip;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final LinearLayout beFriendRightLl;
    @NonNull
    public final TextView beFriendRightNickname;
    /**
     * bind passes the root view here as well, so clExtra and rootLayout are the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout clExtra;

    /**
     * Arguments are stored as given with no null checks; the order must match the parameter list
     * exactly, because many parameters share a type, such as the five ImageViews, and a swapped
     * argument would still compile.
     */
    public ActivityAvatarBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivBadge, @NonNull ConstraintLayout headerLayout, @NonNull TextView tvTitle, @NonNull FrameLayout flContainer, @NonNull ImageView ivCover, @NonNull EffectPlayerView effectPlayer, @NonNull StateImageView ivAvatar, @NonNull ImageView ivFrame, @NonNull LinearLayout llFooter, @NonNull TextView tvFooter, @NonNull ImageView ivIcon, @NonNull StateImageView ivVip, @NonNull ImageView ivArrow, @NonNull LinearLayout llActions, @NonNull TextView tvAction, @NonNull ConstraintLayout clExtra) {
        this.rootLayout = rootLayout;
        this.ivBadge = ivBadge;
        this.beFriendDescCl = headerLayout;
        this.tvTitle = tvTitle;
        this.flContainer = flContainer;
        this.ivCover = ivCover;
        this.effectPlayer = effectPlayer;
        this.ivAvatar = ivAvatar;
        this.ivFrame = ivFrame;
        this.beFriendLeftLl = llFooter;
        this.beFriendLeftNickname = tvFooter;
        this.beFriendRelationIcon = ivIcon;
        this.ivVip = ivVip;
        this.ivArrow = ivArrow;
        this.beFriendRightLl = llActions;
        this.beFriendRightNickname = tvAction;
        this.clExtra = clExtra;
    }

    /**
     * Returns the same view that was passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    // Every child view is required; the first missing id is reported.
    @NonNull
    public static ActivityAvatarBinding bind(@NonNull View view) {
        // id is reassigned before every lookup so that, on fall-through, it still holds the id
        // that was not found; for example, with iv_badge present and header_layout absent, the
        // error names header_layout.
        int id = IdRes.iv_badge;
        // The cast throws ClassCastException if a view with this id exists but has another type.
        ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivBadge != null) {
            id = IdRes.header_layout;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (headerLayout != null) {
                id = IdRes.tv_title;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvTitle != null) {
                    id = IdRes.fl_container;
                    FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (flContainer != null) {
                        id = IdRes.iv_cover;
                        ImageView ivCover = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (ivCover != null) {
                            id = IdRes.effect_player;
                            EffectPlayerView effectPlayer = (EffectPlayerView) ViewBindings.findChildViewById(view, id);
                            if (effectPlayer != null) {
                                id = IdRes.iv_avatar;
                                StateImageView ivAvatar = (StateImageView) ViewBindings.findChildViewById(view, id);
                                if (ivAvatar != null) {
                                    id = IdRes.iv_frame;
                                    ImageView ivFrame = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (ivFrame != null) {
                                        id = IdRes.ll_footer;
                                        LinearLayout llFooter = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (llFooter != null) {
                                            id = IdRes.tv_footer;
                                            TextView tvFooter = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (tvFooter != null) {
                                                id = IdRes.iv_icon;
                                                ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (ivIcon != null) {
                                                    id = IdRes.iv_vip;
                                                    StateImageView ivVip = (StateImageView) ViewBindings.findChildViewById(view, id);
                                                    if (ivVip != null) {
                                                        id = IdRes.iv_arrow;
                                                        ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (ivArrow != null) {
                                                            id = IdRes.ll_actions;
                                                            LinearLayout llActions = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (llActions != null) {
                                                                id = IdRes.tv_action;
                                                                TextView tvAction = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (tvAction != null) {
                                                                    ConstraintLayout rootLayout;
                                                                    // The root is cast only after all fifteen children
                                                                    // are found, so a root that is not a
                                                                    // ConstraintLayout fails here with
                                                                    // ClassCastException instead of the missing-view
                                                                    // error.
                                                                    ConstraintLayout clExtra = rootLayout = (ConstraintLayout) view;
                                                                    return new ActivityAvatarBinding(rootLayout, ivBadge, headerLayout, tvTitle, flContainer, ivCover, effectPlayer, ivAvatar, ivFrame, llFooter, tvFooter, ivIcon, ivVip, ivArrow, llActions, tvAction, clExtra);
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
        }

        // Reached only after a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * parent may be null only when attachToParent is false, since addView is called on it
     * otherwise.
     */
    @NonNull
    public static ActivityAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the new layout's own root rather than the
        // parent, which is what bind expects; the parent still supplies layout params.
        View view = inflater.inflate(LayoutRes.activity_avatar, parent, false);
        // The view is added before bind runs, so a missing child throws after the view is already
        // inside the parent.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
