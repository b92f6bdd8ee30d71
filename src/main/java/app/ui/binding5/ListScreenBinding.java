/*
 * Maps the list_screen layout to a binding that holds its root and twenty-eight child views. These
 * include two RecyclerViews, two StateConstraintLayouts, a refresh layout, a placeholder, a
 * loading view and a progress bar. inflate and inflateAndAttach build the root and delegate to
 * bind. bind resolves children one by one in a fixed order and builds the binding only when all
 * are present. Any missing id stops at the first miss and throws a NullPointerException naming it,
 * so callers see either a full binding or no binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class ListScreenBinding implements ViewBinding {
  /**
   * The ConstraintLayout root that bind received, returned as is by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UiKitPlaceholderView placeholderView;

  /**
   * Two RecyclerView fields exist. recyclerView comes from the recycler_view id and
   * listRecyclerView from list_recycler_view, so only the id tells them apart.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final StateTextView actionText;

  @NonNull
  public final StateTextView retryText;

  @NonNull
  public final StateTextView statusText;

  /**
   * emptyStateLayout and stateLayout share a type and differ only by the ids empty_state_layout
   * and state_layout used in bind.
   */
  @NonNull
  public final StateConstraintLayout emptyStateLayout;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final UiKitRefreshLayout refreshLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView footerImage;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Arguments follow the lookup order in bind, not the field order. With ten TextViews, four
   * ImageViews, three ConstraintLayouts counting the root, three StateTextViews, two
   * StateConstraintLayouts and two RecyclerViews, a swap between same-typed neighbours compiles
   * and quietly misbinds views.
   */
  public ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull UiKitLoadingView loadingView,
      @NonNull StateTextView actionText, @NonNull TextView hintText,
      @NonNull UiKitPlaceholderView placeholderView, @NonNull TextView captionText,
      @NonNull StateTextView retryText, @NonNull UiKitRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView countText, @NonNull ImageView badgeImage,
      @NonNull TextView dateText, @NonNull StateConstraintLayout stateLayout,
      @NonNull StateTextView statusText, @NonNull TextView timeText,
      @NonNull StateConstraintLayout emptyStateLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView listRecyclerView, @NonNull TextView nameText,
      @NonNull TextView descriptionText, @NonNull TextView priceText,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerText,
      @NonNull ImageView footerImage) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.loadingView = loadingView;
    this.actionText = actionText;
    this.hintText = hintText;
    this.placeholderView = placeholderView;
    this.captionText = captionText;
    this.retryText = retryText;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.badgeImage = badgeImage;
    this.dateText = dateText;
    this.stateLayout = stateLayout;
    this.statusText = statusText;
    this.timeText = timeText;
    this.emptyStateLayout = emptyStateLayout;
    this.progressBar = progressBar;
    this.listRecyclerView = listRecyclerView;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.footerImage = footerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into LayoutParams
    // until a container adds it.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the list_screen root. A non-null parent
    // contributes only the root's LayoutParams.
    View layout = inflater.inflate(LayoutIds.list_screen, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is invoked on it directly.
      parent.addView(layout);
    }
    return bind(layout);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View view) {
    // Updated before each of the twenty-eight lookups, so it identifies the view that was missing
    // when a break happens.
    int id;
    // A null lookup breaks out of this labeled block past the return to the exception below. The
    // order of lookups decides which missing view is reported when several are absent.
    missingId: {
      id = ViewIds.back_image;
      // findChildViewById searches the views under the root and yields null when the id is absent.
      // A match of the wrong class throws ClassCastException at this assignment instead.
      ImageView backImage = ViewBindings.findChildViewById(view, id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.loading_view;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.action_text;
      // action_text must resolve to a StateTextView here, while InputFormBinding reads a plain
      // TextView from a different id for its field of the same name.
      StateTextView actionText = ViewBindings.findChildViewById(view, id);
      if (actionText == null) {
        break missingId;
      }

      id = ViewIds.hint_text;
      TextView hintText = ViewBindings.findChildViewById(view, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.placeholder_view;
      UiKitPlaceholderView placeholderView = ViewBindings.findChildViewById(view, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = ViewIds.caption_text;
      TextView captionText = ViewBindings.findChildViewById(view, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.retry_text;
      StateTextView retryText = ViewBindings.findChildViewById(view, id);
      if (retryText == null) {
        break missingId;
      }

      id = ViewIds.refresh_layout;
      UiKitRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.recycler_view;
      // Only the id separates this lookup from listRecyclerView's below. Both are RecyclerViews,
      // so exchanging the ids still compiles and runs but swaps the lists.
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.count_text;
      TextView countText = ViewBindings.findChildViewById(view, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(view, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.detail_text;
      // dateText is read from the detail_text id, the same id InputFormBinding stores as
      // actionText. Each lookup searches only under the given root, so the two layouts do not
      // interfere.
      TextView dateText = ViewBindings.findChildViewById(view, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.state_layout;
      StateConstraintLayout stateLayout = ViewBindings.findChildViewById(view, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ViewIds.status_text;
      StateTextView statusText = ViewBindings.findChildViewById(view, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.time_text;
      TextView timeText = ViewBindings.findChildViewById(view, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.empty_state_layout;
      StateConstraintLayout emptyStateLayout = ViewBindings.findChildViewById(view, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(view, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.name_text;
      TextView nameText = ViewBindings.findChildViewById(view, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(view, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.price_text;
      TextView priceText = ViewBindings.findChildViewById(view, id);
      if (priceText == null) {
        break missingId;
      }

      id = ViewIds.panel_layout;
      // footerLayout and footerText are read from panel_layout and panel_text, the ids
      // InputFormBinding uses for formLayout and labelText.
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.panel_text;
      TextView footerText = ViewBindings.findChildViewById(view, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.footer_image;
      ImageView footerImage = ViewBindings.findChildViewById(view, id);
      if (footerImage == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new ListScreenBinding((ConstraintLayout) view, backImage, contentLayout, iconImage,
          titleText, subtitleText, loadingView, actionText, hintText, placeholderView, captionText,
          retryText, refreshLayout, recyclerView, countText, badgeImage, dateText, stateLayout,
          statusText, timeText, emptyStateLayout, progressBar, listRecyclerView, nameText,
          descriptionText, priceText, footerLayout, footerText, footerImage);
    }
    // getResourceName yields package:type/entry for the id. If the first six lookups succeed and
    // actionText is null, the message names ViewIds.action_text's entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
