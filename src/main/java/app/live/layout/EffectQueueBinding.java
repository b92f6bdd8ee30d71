/*
 * Binds a merge layout with a single EffectQueuePlayerView. inflate places the layout's children
 * directly into the parent, and bind looks for the player beneath that parent, which then becomes
 * the binding's root.
 */
package app.live.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView;

public final class EffectQueueBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final EffectQueuePlayerView queuePlayerView;

  public EffectQueueBinding(@NonNull View rootView, @NonNull EffectQueuePlayerView queuePlayerView) {
    this.rootView = rootView;
    this.queuePlayerView = queuePlayerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EffectQueueBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails fast with a NullPointerException named "parent", because the merge
    // layout otherwise has nowhere to place its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Merge layout: the children are inflated straight into the parent.
    inflater.inflate(LayoutIds.effectQueue, parent);
    return bind(parent);
  }

  @NonNull
  public static EffectQueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The player is located under ViewIds.playerView, the same ID EffectPlayerBinding uses for
      // its first player, so the view must carry that ID in this layout.
      id = ViewIds.playerView;
      EffectQueuePlayerView queuePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (queuePlayerView == null) {
        break missingId;
      }

      return new EffectQueueBinding(rootView, queuePlayerView);
    }
    // There is only one lookup, so reaching this point always means the player view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
