package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.moment.common.view.MomentExpandableEmojiTextView;
import com.ixradex.feature.moment.display.view.ImageIndicatorView;
import com.ixradex.feature.moment.display.view.MomentCommentView;
import com.ixradex.feature.moment.display.view.MomentCustomVideoView;
import com.ixradex.feature.moment.display.view.MomentEmptyControlVideoView;
import com.ixradex.feature.moment.display.view.MomentLaudButton;
import com.ixradex.feature.moment.display.view.NewDoubleClickLayout;
import com.ixradex.feature.moment.display.view.input.MomentCommentInputView;
import com.obrovan.core.uikit.view.UiKitLiveVideoSvgView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;
import res.Layouts;

/**
 * Abstract data binding for Layouts.momentDetail. It only declares the views. A subclass supplies
 * them from the array built by mapBindings, so each final field is set once, in the constructor.
 */
public abstract class MomentDetailBinding extends ViewDataBinding {
  @NonNull
  public final MomentCommentInputView commentInputView;

  @NonNull
  public final UiKitSVGAImageView svgaImageView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final ImageIndicatorView imageIndicator;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView muteImage;

  @NonNull
  public final ImageView emojiImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final MomentLaudButton laudButton;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final NewDoubleClickLayout doubleClickLayout;

  @NonNull
  public final UiKitLiveVideoSvgView liveSvgView;

  @NonNull
  public final MomentCommentView commentView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final UiKitLiveVideoSvgView giftSvgView;

  @NonNull
  public final UiKitSVGAImageView giftSvgaImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final MomentExpandableEmojiTextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final TextView shareCountText;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final StateTextView stateText;

  @NonNull
  public final View divider;

  @NonNull
  public final MomentEmptyControlVideoView emptyVideoView;

  @NonNull
  public final MomentCustomVideoView customVideoView;

  /**
   * The parameter order is the contract with MomentDetailBindingImpl, which passes array slots by
   * position. Many neighbouring parameters share a type (ImageView, LinearLayout, TextView).
   * Swapping two of them still compiles but silently binds the wrong views.
   */
  public MomentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MomentCommentInputView commentInputView, UiKitSVGAImageView svgaImageView,
      ImageView backImage, ImageView moreImage, ImageView shareImage, ImageView likeIcon,
      ImageView commentIcon, ImageIndicatorView imageIndicator, ImageView closeImage,
      ImageView playImage, ImageView muteImage, ImageView emojiImage, RelativeLayout headerLayout,
      ConstraintLayout contentLayout, LinearLayout footerLayout, LinearLayout actionLayout,
      LinearLayout commentLayout, LinearLayout likeLayout, MomentLaudButton laudButton,
      LinearLayout followLayout, LinearLayout shareLayout, NewDoubleClickLayout doubleClickLayout,
      UiKitLiveVideoSvgView liveSvgView, MomentCommentView commentView,
      RelativeLayout bottomLayout, ScrollView scrollView, UiKitLiveVideoSvgView giftSvgView,
      UiKitSVGAImageView giftSvgaImage, TextView nameText, MomentExpandableEmojiTextView contentText,
      TextView timeText, TextView likeCountText, TextView commentCountText,
      TextView shareCountText, FrameLayout videoContainer, ConstraintLayout emptyLayout,
      UiKitLoadingView loadingView, StateTextView stateText, View divider,
      MomentEmptyControlVideoView emptyVideoView, MomentCustomVideoView customVideoView) {
    // _localFieldCount goes straight to the superclass; MomentDetailBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentInputView = commentInputView;
    this.svgaImageView = svgaImageView;
    this.backImage = backImage;
    this.moreImage = moreImage;
    this.shareImage = shareImage;
    this.likeIcon = likeIcon;
    this.commentIcon = commentIcon;
    this.imageIndicator = imageIndicator;
    this.closeImage = closeImage;
    this.playImage = playImage;
    this.muteImage = muteImage;
    this.emojiImage = emojiImage;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.actionLayout = actionLayout;
    this.commentLayout = commentLayout;
    this.likeLayout = likeLayout;
    this.laudButton = laudButton;
    this.followLayout = followLayout;
    this.shareLayout = shareLayout;
    this.doubleClickLayout = doubleClickLayout;
    this.liveSvgView = liveSvgView;
    this.commentView = commentView;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
    this.giftSvgView = giftSvgView;
    this.giftSvgaImage = giftSvgaImage;
    this.nameText = nameText;
    this.contentText = contentText;
    this.timeText = timeText;
    this.likeCountText = likeCountText;
    this.commentCountText = commentCountText;
    this.shareCountText = shareCountText;
    this.videoContainer = videoContainer;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
    this.stateText = stateText;
    this.divider = divider;
    this.emptyVideoView = emptyVideoView;
    this.customVideoView = customVideoView;
  }

  /**
   * This uses the default binding component and no parent. The root is never attached here, so the
   * caller must add it to a container.
   */
  @NonNull
  public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that supply their own component. It is deprecated, so new code should use the
   * single-argument form.
   */
  @Deprecated
  @NonNull
  public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so LayoutInflater drops the root's layout_*
    // attributes until a parent assigns layout params. The cast throws ClassCastException if
    // inflateInternal returns another binding type for this layout.
    return (MomentDetailBinding) inflateInternal(inflater, Layouts.momentDetail, null, false, component);
  }
}
