/*
 * Caches typed references to the views of the effect_marquee layout. inflate produces the view
 * tree and delegates to bind. bind locates nine required children by id, aborts with a
 * NullPointerException at the first absent one, and then casts the root to ConstraintLayout. Every
 * field is final and fixed at construction, so a binding always refers to the tree it was built
 * from.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynovo.ixradex.feature.message.base.view.MarqueeText;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes;

public final class EffectMarqueeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Must be a UikitImageView under IdRes.effect_avatar; a plain ImageView with that id makes the
     * cast in bind throw ClassCastException.
     */
    @NonNull
    public final UikitImageView avatar;

    /**
     * Looked up as a plain View, so any view type under IdRes.effect_avatar_badge is accepted.
     */
    @NonNull
    public final View avatarBadge;

    @NonNull
    public final UikitImageView image;

    @NonNull
    public final View overlayFirst;

    @NonNull
    public final View overlaySecond;

    /**
     * bind fails unless the view under IdRes.effect_player is an EffectPlayerView.
     */
    @NonNull
    public final EffectPlayerView effectPlayer;

    @NonNull
    public final ImageView icon;

    /**
     * stateLabel and marqueeLabel each need the matching custom view class under their ids, which
     * the casts in bind enforce.
     */
    @NonNull
    public final StateTextView stateLabel;

    @NonNull
    public final MarqueeText marqueeLabel;

    /**
     * Stores the ten references without checks; bind is where their presence is verified.
     */
    public EffectMarqueeBinding(@NonNull ConstraintLayout root,
                                @NonNull UikitImageView avatar,
                                @NonNull View avatarBadge,
                                @NonNull UikitImageView image,
                                @NonNull View overlayFirst,
                                @NonNull View overlaySecond,
                                @NonNull EffectPlayerView effectPlayer,
                                @NonNull ImageView icon,
                                @NonNull StateTextView stateLabel,
                                @NonNull MarqueeText marqueeLabel) {
        this.root = root;
        this.avatar = avatar;
        this.avatarBadge = avatarBadge;
        this.image = image;
        this.overlayFirst = overlayFirst;
        this.overlaySecond = overlaySecond;
        this.effectPlayer = effectPlayer;
        this.icon = icon;
        this.stateLabel = stateLabel;
        this.marqueeLabel = marqueeLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static EffectMarqueeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated detached; when attachToParent is true the parent must be non-null, because
        // addView is called on it.
        View view = inflater.inflate(LayoutRes.effect_marquee, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static EffectMarqueeBinding bind(@NonNull View rootView) {
        // Lookups run one after another, so a layout missing several ids reports only the first in
        // this order: avatar, badge, image, the two overlays, player, icon, state label, marquee
        // label.
        UikitImageView avatar = (UikitImageView) ViewBindings.findChildViewById(rootView, IdRes.effect_avatar);
        if (avatar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_avatar)));
        }
        View avatarBadge = ViewBindings.findChildViewById(rootView, IdRes.effect_avatar_badge);
        if (avatarBadge == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_avatar_badge)));
        }
        UikitImageView image = (UikitImageView) ViewBindings.findChildViewById(rootView, IdRes.effect_image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_image)));
        }
        View overlayFirst = ViewBindings.findChildViewById(rootView, IdRes.effect_overlay_first);
        if (overlayFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_overlay_first)));
        }
        View overlaySecond = ViewBindings.findChildViewById(rootView, IdRes.effect_overlay_second);
        if (overlaySecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_overlay_second)));
        }
        EffectPlayerView effectPlayer = (EffectPlayerView) ViewBindings.findChildViewById(rootView, IdRes.effect_player);
        if (effectPlayer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_player)));
        }
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.effect_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_icon)));
        }
        StateTextView stateLabel = (StateTextView) ViewBindings.findChildViewById(rootView, IdRes.effect_state_label);
        if (stateLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_state_label)));
        }
        MarqueeText marqueeLabel = (MarqueeText) ViewBindings.findChildViewById(rootView, IdRes.effect_marquee_label);
        if (marqueeLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.effect_marquee_label)));
        }
        // The root cast comes last; a root that is not a ConstraintLayout throws
        // ClassCastException after all children were found.
        return new EffectMarqueeBinding((ConstraintLayout) rootView, avatar, avatarBadge, image,
                overlayFirst, overlaySecond, effectPlayer, icon, stateLabel, marqueeLabel);
    }
}
