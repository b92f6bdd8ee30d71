/*
 * Holds typed references to the 29 views of the moment detail layout and inflates that layout into
 * a binding. The constructor only stores what it is given: a subclass such as
 * MomentDetailBindingImpl finds the views and passes them in, so every field is filled once
 * construction returns. Both inflate methods end in inflateInternal with Layouts.momentDetail, no
 * parent and no attachment, and the one-argument form supplies DataBindingUtil's default
 * component. Callers that want the views inside a container must add the returned root themselves.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ixradex.feature.moment.common.view.MomentExpandableEmojiTextView;
import com.ixradex.feature.moment.display.view.ImageIndicatorView;
import com.ixradex.feature.moment.display.view.MomentCustomVideoView;
import com.ixradex.feature.moment.display.view.MomentEmptyControlVideoView;
import com.ixradex.feature.moment.display.view.MomentLaudButton;
import com.ixradex.feature.moment.display.view.NewDoubleClickLayout;
import com.ixradex.feature.moment.display.view.input.MomentCommentInputView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;
import res.Layouts;

public abstract class MomentDetailBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once in the constructor from the parameter of the same
   * name. The parameter order matches slots 1 to 29 of MomentDetailBindingImpl's VIEW_ID_MAP, so
   * any reordering here must be matched in that class's positional super call.
   */
  @NonNull
  public final MomentCommentInputView commentInputView;
  @NonNull
  public final ConstraintLayout rlLayoutForeground;
  @NonNull
  public final NewDoubleClickLayout doubleClicklayout;
  @NonNull
  public final ImageIndicatorView vpImageContainer;
  @NonNull
  public final FrameLayout flSurfaceContainer;
  @NonNull
  public final MomentEmptyControlVideoView videoTextureView;
  @NonNull
  public final MomentCustomVideoView videoView;
  @NonNull
  public final ImageView videoCover;
  @NonNull
  public final UiKitLoadingView loadingIv;
  @NonNull
  public final ImageView fivBack;
  @NonNull
  public final LinearLayout vPerson;
  @NonNull
  public final ImageView ivSmallComment;
  @NonNull
  public final TextView tvMomentPersonName;
  @NonNull
  public final TextView rlLivingButton;
  @NonNull
  public final TextView tvMomentTime;
  @NonNull
  public final MomentExpandableEmojiTextView tvMomentContent;
  @NonNull
  public final ImageView vExpand;
  @NonNull
  public final LinearLayout llMomentInfo;
  @NonNull
  public final TextView tvTags;
  @NonNull
  public final LinearLayout vLocation;
  @NonNull
  public final TextView tvLocation;
  @NonNull
  public final TextView inputCommentButton;
  @NonNull
  public final ImageView likeButton;
  @NonNull
  public final TextView tvLikeCount;
  @NonNull
  public final MomentLaudButton bottomLikeButton;
  @NonNull
  public final ImageView bottomCommentButton;
  @NonNull
  public final TextView tvCommentCount;
  @NonNull
  public final UiKitSVGAImageView wBigLove;
  @NonNull
  public final UiKitSVGAImageView svgaGuideHotPic;

  /**
   * Passes the binding component, root and local field count to ViewDataBinding before storing the
   * views; MomentDetailBindingImpl calls it with a local field count of 0.
   */
  public MomentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MomentCommentInputView commentInputView, ConstraintLayout rlLayoutForeground, NewDoubleClickLayout doubleClicklayout, ImageIndicatorView vpImageContainer, FrameLayout flSurfaceContainer, MomentEmptyControlVideoView videoTextureView, MomentCustomVideoView videoView, ImageView videoCover, UiKitLoadingView loadingIv, ImageView fivBack, LinearLayout vPerson, ImageView ivSmallComment, TextView tvMomentPersonName, TextView rlLivingButton, TextView tvMomentTime, MomentExpandableEmojiTextView tvMomentContent, ImageView vExpand, LinearLayout llMomentInfo, TextView tvTags, LinearLayout vLocation, TextView tvLocation, TextView inputCommentButton, ImageView likeButton, TextView tvLikeCount, MomentLaudButton bottomLikeButton, ImageView bottomCommentButton, TextView tvCommentCount, UiKitSVGAImageView wBigLove, UiKitSVGAImageView svgaGuideHotPic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentInputView = commentInputView;
    this.rlLayoutForeground = rlLayoutForeground;
    this.doubleClicklayout = doubleClicklayout;
    this.vpImageContainer = vpImageContainer;
    this.flSurfaceContainer = flSurfaceContainer;
    this.videoTextureView = videoTextureView;
    this.videoView = videoView;
    this.videoCover = videoCover;
    this.loadingIv = loadingIv;
    this.fivBack = fivBack;
    this.vPerson = vPerson;
    this.ivSmallComment = ivSmallComment;
    this.tvMomentPersonName = tvMomentPersonName;
    this.rlLivingButton = rlLivingButton;
    this.tvMomentTime = tvMomentTime;
    this.tvMomentContent = tvMomentContent;
    this.vExpand = vExpand;
    this.llMomentInfo = llMomentInfo;
    this.tvTags = tvTags;
    this.vLocation = vLocation;
    this.tvLocation = tvLocation;
    this.inputCommentButton = inputCommentButton;
    this.likeButton = likeButton;
    this.tvLikeCount = tvLikeCount;
    this.bottomLikeButton = bottomLikeButton;
    this.bottomCommentButton = bottomCommentButton;
    this.tvCommentCount = tvCommentCount;
    this.wBigLove = wBigLove;
    this.svgaGuideHotPic = svgaGuideHotPic;
  }

  /**
   * Uses DataBindingUtil.getDefaultComponent() as the component and otherwise behaves like the
   * two-argument form below.
   */
  @NonNull
  public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates Layouts.momentDetail through inflateInternal with a null parent and attach set to
   * false, so the new root has no parent. The cast assumes inflateInternal returns a
   * MomentDetailBinding for that layout; any other binding type throws ClassCastException here.
   * The component may be null.
   */
  @Deprecated
  @NonNull
  public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MomentDetailBinding) inflateInternal(inflater, Layouts.momentDetail, null, false, component);
  }
}
