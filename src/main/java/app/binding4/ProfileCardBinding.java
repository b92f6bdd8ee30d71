/*
 * Binds a view tree that is already inflated by looking up each required child by id;
 * CardItemBinding uses it for its info area. bind checks the children in a fixed order and either
 * returns a binding with every child found or throws. The root must be a StateConstraintLayout,
 * because it is cast and stored twice, as rootLayout and as cardLayout.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

public final class ProfileCardBinding implements E3.a_2 {
  @NonNull
  public final StateConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeText;

  /**
   * When built by bind this is the same object as rootLayout: both are the root view cast to
   * StateConstraintLayout.
   */
  @NonNull
  public final StateConstraintLayout cardLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public ProfileCardBinding(@NonNull StateConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull TextView subtitleText,
      @NonNull StateConstraintLayout cardLayout, @NonNull TextView priceText,
      @NonNull TextView detailText, @NonNull FrameLayout badgeLayout,
      @NonNull ImageView badgeIcon, @NonNull TextView badgeText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.cardLayout = cardLayout;
    this.priceText = priceText;
    this.detailText = detailText;
    this.badgeLayout = badgeLayout;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the bind.
    int id;
    // id lives outside the labeled block, so after a break it still holds the id whose lookup
    // failed.
    missingId: {
      id = res.IdRes.card_title_text;
      TextView titleText = E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = res.IdRes.card_icon_image;
      ImageView iconImage = E3.b_2.a(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = res.IdRes.card_subtitle_text;
      TextView subtitleText = E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // No lookup here, because the card layout is the root itself. This step cannot fail and
      // leaves id unchanged.
      StateConstraintLayout cardLayout = (StateConstraintLayout) rootView;

      id = res.IdRes.card_price_text;
      TextView priceText = E3.b_2.a(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = res.IdRes.card_detail_text;
      TextView detailText = E3.b_2.a(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = res.IdRes.card_badge_layout;
      FrameLayout badgeLayout = E3.b_2.a(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = res.IdRes.card_badge_icon;
      ImageView badgeIcon = E3.b_2.a(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = res.IdRes.card_badge_text;
      TextView badgeText = E3.b_2.a(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // A root that is not a StateConstraintLayout would throw ClassCastException already at the
      // cardLayout cast above, before this line.
      return new ProfileCardBinding((StateConstraintLayout) rootView, titleText, iconImage,
          subtitleText, cardLayout, priceText, detailText, badgeLayout, badgeIcon, badgeText);
    }
    // Reached only through a break. For example, if card_badge_icon is absent, id still holds that
    // id, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
