/*
 * Inflates uikit_constraint_avatar and exposes its layers as public fields: wave view, avatar
 * image, border, wreath, effect player, live-status SVGA view, online marker, medal and badge.
 * inflate casts the root to ConstraintLayout before the constructor resolves each child by id, so
 * the root's class is checked once, at inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.avatar.WaveView;
import com.pelvinix.ixradex.R;

/** Binds the parts of the common avatar view (layout uikit_constraint_avatar). */
public final class UikitConstraintAvatarBinding {
    public final ConstraintLayout root;
    public final WaveView waveView;
    public final ImageView ivAvatar;
    public final View avatarBorder;
    public final ImageView ivWreath;
    public final EffectPlayerView effectView;
    public final UiKitSVGAImageView livingStatusView;
    public final View onlineStatusView;
    public final ImageView ivMedal;
    public final ImageView ivBadge;

    /**
     * Each field's type drives the return type inferred for findViewById, so each id must name a
     * view of the declared class or this constructor throws ClassCastException.
     */
    private UikitConstraintAvatarBinding(ConstraintLayout root) {
        this.root = root;
        this.waveView = root.findViewById(R.id.waveView);
        this.ivAvatar = root.findViewById(R.id.ivAvatar);
        this.avatarBorder = root.findViewById(R.id.avatarBorder);
        this.ivWreath = root.findViewById(R.id.ivWreath);
        this.effectView = root.findViewById(R.id.effectView);
        this.livingStatusView = root.findViewById(R.id.livingStatusView);
        this.onlineStatusView = root.findViewById(R.id.onlineStatusView);
        this.ivMedal = root.findViewById(R.id.ivMedal);
        this.ivBadge = root.findViewById(R.id.ivBadge);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static UikitConstraintAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. addView then attaches the root when asked, which
        // needs a non-null parent.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.uikit_constraint_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new UikitConstraintAvatarBinding(root);
    }
}
