/*
 * Binds the effect queue layout: a RecyclerView and two side containers, each paired with an
 * EffectQueuePlayerView, under a ConstraintLayout root. The layout resource comes from JalraLorIds
 * while the child IDs come from GiftIds, so both tables must describe the same layout. inflate
 * creates the tree and optionally adds it to the parent before calling bind. bind resolves the
 * five children by ID and either returns a complete binding or throws a NullPointerException
 * naming the first ID it could not find.
 */
package app.gift.binding;

import app.settings.GiftIds;
import app.settings.JalraLorIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.effect.queue.view.EffectQueuePlayerView;

public final class EffectQueueBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout leftContainer;

    @NonNull
    public final ConstraintLayout rightContainer;

    @NonNull
    public final EffectQueuePlayerView leftPlayer;

    @NonNull
    public final EffectQueuePlayerView rightPlayer;

    public EffectQueueBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout leftContainer, @NonNull ConstraintLayout rightContainer,
            @NonNull EffectQueuePlayerView leftPlayer, @NonNull EffectQueuePlayerView rightPlayer) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftPlayer = leftPlayer;
        this.rightPlayer = rightPlayer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EffectQueueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that the returned view is its root, which bind
        // expects; addView attaches it only when attachToParent is true.
        View root = inflater.inflate(JalraLorIds.effectQueue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("MissingResourceId")
    @NonNull
    public static EffectQueueBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // Lookups run recyclerView, leftContainer, rightContainer, leftPlayer, rightPlayer; a
        // layout missing only rightPlayer still performs the four earlier searches before failing.
        missingId: {
            id = GiftIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The two containers are found by ID like every other child, and findChildViewById is
            // generic, so a view of another type under these IDs would fail only at the point of
            // assignment, not as a missing view.
            id = GiftIds.leftContainer;
            ConstraintLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = GiftIds.rightContainer;
            ConstraintLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightContainer == null) {
                break missingId;
            }

            id = GiftIds.leftPlayer;
            EffectQueuePlayerView leftPlayer = ViewBindings.findChildViewById(rootView, id);
            if (leftPlayer == null) {
                break missingId;
            }

            id = GiftIds.rightPlayer;
            EffectQueuePlayerView rightPlayer = ViewBindings.findChildViewById(rootView, id);
            if (rightPlayer == null) {
                break missingId;
            }

            // Every reference passed here is non-null, and the root must be a ConstraintLayout for
            // the cast to succeed.
            return new EffectQueueBinding((ConstraintLayout) rootView, recyclerView,
                    leftContainer, rightContainer, leftPlayer, rightPlayer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
