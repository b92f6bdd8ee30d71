/*
 * Binds the effect player layout, exposing its EffectPlayerView, hint text and overlay view under
 * a ConstraintLayout root. inflate creates the root without attaching, optionally adds it to the
 * parent, then passes it to bind, which checks the three ids in order and throws
 * NullPointerException naming the first one with a null result.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import E3.a_2;
import E3.b_2;

public final class EffectPlayerBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final EffectPlayerView effectPlayer;

    @NonNull
    public final TextView hintText;

    /**
     * Typed as plain View, so the layout may use any view class for the overlay.
     */
    @NonNull
    public final View overlayView;

    public EffectPlayerBinding(@NonNull ConstraintLayout root,
            @NonNull EffectPlayerView effectPlayer, @NonNull TextView hintText,
            @NonNull View overlayView) {
        this.root = root;
        this.effectPlayer = effectPlayer;
        this.hintText = hintText;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EffectPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; with attachToParent true a null parent makes
        // addView throw.
        View root = inflater.inflate(LayoutIds.layout_effect_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EffectPlayerBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // If the player result is non-null but the hint result is null, the break leaves id at
        // ViewIds.effectPlayerHintText, which is the name reported.
        missingId: {
            id = ViewIds.effectPlayerView;
            EffectPlayerView effectPlayer = (EffectPlayerView) b_2.a(rootView, id);
            if (effectPlayer == null) {
                break missingId;
            }

            id = ViewIds.effectPlayerHintText;
            TextView hintText = (TextView) b_2.a(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.effectPlayerOverlay;
            View overlayView = b_2.a(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            return new EffectPlayerBinding((ConstraintLayout) rootView, effectPlayer, hintText,
                    overlayView);
        }
        // getResourceName throws Resources.NotFoundException instead if the id is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
