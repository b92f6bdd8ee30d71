/*
 * Binds a merge layout that holds two EffectPlayerView children. The layout has no root of its
 * own, so inflate adds its children straight to the given parent and bind treats that parent as
 * the root. As a result, getRoot returns the caller's container rather than a new view.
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
import com.obrovan.core.effect.view.view.EffectPlayerView;

public final class EffectPlayerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final EffectPlayerView playerView;

  @NonNull
  public final EffectPlayerView secondPlayerView;

  public EffectPlayerBinding(@NonNull View rootView, @NonNull EffectPlayerView playerView,
      @NonNull EffectPlayerView secondPlayerView) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.secondPlayerView = secondPlayerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EffectPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException named "parent" before
    // inflation, since a merge layout cannot be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Merge layout: the children are inflated straight into the parent.
    inflater.inflate(LayoutIds.effectPlayer, parent);
    // Passing parent, rather than the inflate result, keeps rootView as the container that now
    // owns the merged children.
    return bind(parent);
  }

  @NonNull
  public static EffectPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.playerView;
      EffectPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ViewIds.secondPlayerView;
      EffectPlayerView secondPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (secondPlayerView == null) {
        break missingId;
      }

      return new EffectPlayerBinding(rootView, playerView, secondPlayerView);
    }
    // id holds whichever of the two lookups failed, and playerView is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
