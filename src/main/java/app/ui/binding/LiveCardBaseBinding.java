/*
 * Abstract base for the live card binding: it extends ViewDataBinding and keeps final references
 * to the card's eight views, which a subclass supplies through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.ViewDataBinding;

import com.obrovan.core.liveroom.ui.closedview.LiveFixedRatioCardView;

public abstract class LiveCardBaseBinding extends ViewDataBinding {

  // views
  public final ImageView coverImage;
  public final TextView nameText;
  public final LiveFixedRatioCardView cardView;
  public final ImageView avatarImage;
  public final ConstraintLayout infoLayout;
  public final TextView statusText;
  public final TextView timeText;
  public final TextView countText;

  /**
   * The first three arguments go only to the superclass; the eight views are stored as given, with
   * no null checks.
   */
  public LiveCardBaseBinding(
    Object _bindingComponent
    , View _root
    , int _localFieldCount
    , ImageView coverImage
    , TextView nameText
    , LiveFixedRatioCardView cardView
    , ImageView avatarImage
    , ConstraintLayout infoLayout
    , TextView statusText
    , TextView timeText
    , TextView countText
  ) {
    // _localFieldCount is passed through unchanged; the live card subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);

    this.coverImage = coverImage;
    this.nameText = nameText;
    this.cardView = cardView;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.statusText = statusText;
    this.timeText = timeText;
    this.countText = countText;
  }
}
