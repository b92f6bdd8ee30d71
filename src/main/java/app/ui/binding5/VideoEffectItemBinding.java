/*
 * Binds the video effect item layout, a ConstraintLayout root with fifteen required children.
 * These include two nested ConstraintLayout groups, an EffectPlayerView, a ProgressBar, a
 * StateTextView action button, an AppCompatTextView label and several images and text views.
 * inflate creates the tree from LayoutIds.videoEffectItem and hands it to bind. bind walks the
 * fifteen ids in a fixed order, one nesting level each, and only when all resolve builds the
 * binding. Otherwise it throws naming the first missing id. The binding only exposes the views; it
 * does not set progress, text or playback.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoEffectItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    /**
     * A nested ConstraintLayout, distinct from both rootView and content. Views inside it are
     * still reachable by the recursive lookups in bind.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageView badge;

    /**
     * A second nested ConstraintLayout, found separately from container. The two must carry
     * different ids, or both lookups return the first match in child order.
     */
    @NonNull
    public final ConstraintLayout content;

    /**
     * Needs an AppCompatTextView or subclass. A plain TextView with this id makes bind fail with
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final EffectPlayerView player;

    @NonNull
    public final TextView name;

    /**
     * The ProgressBar is bound as found. Its range and current value stay whatever the layout
     * defines until callers change them.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final StateTextView actionButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView hint;

    /**
     * Sixteen parameters, with several of the same type, such as title, subtitle, name,
     * description and hint all TextView. Callers must keep this exact order, since swaps compile
     * silently.
     */
    public VideoEffectItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull ConstraintLayout container, @NonNull ImageView image,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView badge,
            @NonNull ConstraintLayout content, @NonNull AppCompatTextView label,
            @NonNull EffectPlayerView player, @NonNull TextView name, @NonNull ProgressBar progress,
            @NonNull StateTextView actionButton, @NonNull TextView description, @NonNull ImageView cover,
            @NonNull TextView hint) {
        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.badge = badge;
        this.content = content;
        this.label = label;
        this.player = player;
        this.name = name;
        this.progress = progress;
        this.actionButton = actionButton;
        this.description = description;
        this.cover = cover;
        this.hint = hint;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static VideoEffectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches, so the returned root is the inflated layout itself, which bind
        // needs to cast to ConstraintLayout.
        View root = inflater.inflate(LayoutIds.videoEffectItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoEffectItemBinding bind(@NonNull View rootView) {
        // Lookups go icon, container, image, title, subtitle, badge, content, label, player, name,
        // progress, actionButton, description, cover, hint. id is reassigned before each one so
        // the final throw reports the step that failed.
        int id = ViewIds.videoEffectIcon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ViewIds.videoEffectContainer;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = ViewIds.videoEffectImage;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.videoEffectTitle;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        id = ViewIds.videoEffectSubtitle;
                        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            id = ViewIds.videoEffectBadge;
                            ImageView badge = ViewBindings.findChildViewById(rootView, id);
                            if (badge != null) {
                                id = ViewIds.videoEffectContent;
                                ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
                                if (content != null) {
                                    id = ViewIds.videoEffectLabel;
                                    // The eighth lookup. Reaching it means icon through content
                                    // all resolved. A failure here leaves id as
                                    // ViewIds.videoEffectLabel for the message.
                                    AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
                                    if (label != null) {
                                        id = ViewIds.videoEffectPlayer;
                                        EffectPlayerView player = ViewBindings.findChildViewById(rootView, id);
                                        if (player != null) {
                                            id = ViewIds.videoEffectName;
                                            TextView name = ViewBindings.findChildViewById(rootView, id);
                                            if (name != null) {
                                                id = ViewIds.videoEffectProgress;
                                                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                                if (progress != null) {
                                                    id = ViewIds.videoEffectActionButton;
                                                    StateTextView actionButton = ViewBindings.findChildViewById(rootView, id);
                                                    if (actionButton != null) {
                                                        id = ViewIds.videoEffectDescription;
                                                        TextView description = ViewBindings.findChildViewById(rootView, id);
                                                        if (description != null) {
                                                            id = ViewIds.videoEffectCover;
                                                            ImageView cover = ViewBindings.findChildViewById(rootView, id);
                                                            if (cover != null) {
                                                                id = ViewIds.videoEffectHint;
                                                                TextView hint = ViewBindings.findChildViewById(rootView, id);
                                                                if (hint != null) {
                                                                    // Reached only after all fifteen lookups succeed.
                                                                    // The root cast to ConstraintLayout is the last
                                                                    // check that can fail.
                                                                    return new VideoEffectItemBinding((ConstraintLayout) rootView,
                                                                            icon, container, image,
                                                                            title, subtitle, badge,
                                                                            content, label, player,
                                                                            name, progress, actionButton,
                                                                            description, cover, hint);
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
        // For example, if cover is absent but every earlier child exists, id is
        // ViewIds.videoEffectCover and the message ends with that id's resource name. hint is
        // never looked up in that case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
