/*
 * Binds a playlist layout whose root is a ClipConstraintLayout to typed fields for its cover
 * image, item RecyclerView, LinearLayout container and seven TextViews. Both inflate overloads
 * funnel into bind, which resolves every child by id in a fixed order; only when all ten are found
 * is a binding built, otherwise a NullPointerException names the first missing one.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;

import resources.LayoutResources;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlaylistBinding implements ViewBinding {
  public final ClipConstraintLayout root;

  public final ImageView coverImage;

  public final RecyclerView itemList;

  public final LinearLayout container;

  public final TextView titleText;

  public final TextView artistText;

  public final TextView durationText;

  public final TextView countText;

  public final TextView genreText;

  public final TextView dateText;

  public final TextView extraText;

  public PlaylistBinding(ClipConstraintLayout root, ImageView coverImage, RecyclerView itemList,
      LinearLayout container, TextView titleText, TextView artistText, TextView durationText,
      TextView countText, TextView genreText, TextView dateText, TextView extraText) {
    this.root = root;
    this.coverImage = coverImage;
    this.itemList = itemList;
    this.container = container;
    this.titleText = titleText;
    this.artistText = artistText;
    this.durationText = durationText;
    this.countText = countText;
    this.genreText = genreText;
    this.dateText = dateText;
    this.extraText = extraText;
  }

  @Override
  public ClipConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent and no attachment, so the inflated root gets no parent-derived layout params
   * and stays detached.
   */
  public static PlaylistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the view is added by hand
    // below, which requires a non-null parent.
    View root = inflater.inflate(LayoutResources.playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaylistBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // skipping every later lookup.
    missingId: {
      // Lookup order decides which id is reported: if both titleText and dateText are absent, only
      // titleText's id is named.
      id = ResourceIds.playlistCoverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.playlistItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.playlistContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.playlistTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.playlistArtistText;
      TextView artistText = ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = ResourceIds.playlistDurationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ResourceIds.playlistCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.playlistGenreText;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = ResourceIds.playlistDateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.playlistExtraText;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // Reached only when all ten views exist; the cast throws ClassCastException if the root is
      // some other view type.
      return new PlaylistBinding((ClipConstraintLayout) rootView, coverImage, itemList, container, titleText, artistText, durationText, countText, genreText, dateText, extraText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // unknown to the resources would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
