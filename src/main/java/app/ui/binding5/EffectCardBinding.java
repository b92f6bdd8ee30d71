/*
 * Wraps the effect card layout: a StateConstraintLayout root with three images, two text views and
 * an EffectPlayerView. inflate creates the tree from LayoutIds.effectCard, optionally attaches it,
 * and passes it to bind. bind resolves the six children in a fixed order and throws at the first
 * absent one, so a returned binding has all fields set. The player is exposed like any other
 * child; this class does not start, stop or release it.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EffectCardBinding implements ViewBinding {
    @NonNull
    public final StateConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView badge;

    /**
     * A custom view type, so the id must resolve to an EffectPlayerView or a subclass, or the
     * lookup fails with ClassCastException.
     */
    @NonNull
    public final EffectPlayerView player;

    @NonNull
    public final TextView subtitle;

    public EffectCardBinding(@NonNull StateConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull ImageView image, @NonNull TextView title, @NonNull ImageView badge,
            @NonNull EffectPlayerView player, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.image = image;
        this.title = title;
        this.badge = badge;
        this.player = player;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public StateConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EffectCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but not attaching keeps layout params from the parent while
        // leaving the add to the explicit step below.
        View root = inflater.inflate(LayoutIds.effectCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EffectCardBinding bind(@NonNull View rootView) {
        // Unlike the label-first bindings, this one starts with icon, so a root with no children
        // reports the icon id.
        int id = ViewIds.effectCardIcon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ViewIds.effectCardImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = ViewIds.effectCardTitle;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = ViewIds.effectCardBadge;
                    ImageView badge = ViewBindings.findChildViewById(rootView, id);
                    if (badge != null) {
                        id = ViewIds.effectCardPlayer;
                        // Fifth of six lookups. Reaching it means icon, image, title and badge
                        // were all found.
                        EffectPlayerView player = ViewBindings.findChildViewById(rootView, id);
                        if (player != null) {
                            id = ViewIds.effectCardSubtitle;
                            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                            if (subtitle != null) {
                                // The root is cast to StateConstraintLayout only after all six
                                // children resolve.
                                return new EffectCardBinding((StateConstraintLayout) rootView, icon,
                                        image, title, badge, player, subtitle);
                            }
                        }
                    }
                }
            }
        }
        // The message ends with the resource name of the first missing child, for example the
        // player id if only the player is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
