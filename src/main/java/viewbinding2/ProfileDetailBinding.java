/*
 * Wraps the profile detail layout. inflate builds the view tree from LayoutIds.profileDetail and
 * hands it to bind, which resolves every required child by id in a fixed order and fails on the
 * first one that is absent. Twelve of those ids mark included item roots. For each of these, bind
 * calls ItemInfoBinding.bind on that subtree and keeps the nested binding rather than the raw
 * view. The finished object exposes every resolved view and nested binding as a final field, and
 * it does no further lookups after construction.
 */
package viewbinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateButton;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class ProfileDetailBinding implements ViewBinding {
  /**
   * This is the root passed to bind, not a lookup result. bind obtains it by casting the view it
   * was given, and getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * ivBack is the first id bind checks, so a layout without it fails before any other lookup runs.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final StateButton btnAction;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ConstraintLayout layoutMiddle;

  @NonNull
  public final ConstraintLayout layoutBottom;

  /**
   * This field and several others (layoutActions, layoutExtra3, layoutExtra4, tvSubtitle,
   * tvStatus, tvStateCount, tvTag) use the UI kit's state-aware classes. The assignment in bind
   * casts to that class, so a plain view under the same id throws ClassCastException instead of
   * being stored.
   */
  @NonNull
  public final StateLinearLayout layoutStats;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ConstraintLayout layoutBadge;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIcon5;

  @NonNull
  public final ImageView ivIcon6;

  @NonNull
  public final ImageView ivIcon7;

  @NonNull
  public final ImageView ivIcon8;

  @NonNull
  public final ImageView ivIcon9;

  @NonNull
  public final ImageView ivIcon10;

  @NonNull
  public final ImageView ivIcon11;

  @NonNull
  public final UikitAvatarView avatarView;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final StateLinearLayout layoutActions;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutRow;

  @NonNull
  public final ConstraintLayout layoutFooter;

  @NonNull
  public final ConstraintLayout layoutExtra1;

  @NonNull
  public final ConstraintLayout layoutExtra2;

  @NonNull
  public final StateLinearLayout layoutExtra3;

  @NonNull
  public final StateConstraintLayout layoutExtra4;

  @NonNull
  public final LinearLayout layoutExtra5;

  /**
   * divider is held as a plain View, so any view class is accepted under this id.
   */
  @NonNull
  public final View divider;

  /**
   * Only the reference is kept; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final StateTextView tvSubtitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final StateTextView tvStatus;

  @NonNull
  public final TextView tvCount1;

  @NonNull
  public final TextView tvCount2;

  @NonNull
  public final TextView tvCount3;

  @NonNull
  public final TextView tvCount4;

  @NonNull
  public final StateTextView tvStateCount;

  @NonNull
  public final TextView tvCount5;

  @NonNull
  public final StateTextView tvTag;

  @NonNull
  public final TextView tvCount6;

  @NonNull
  public final TextView tvCount7;

  @NonNull
  public final TextView tvCount8;

  @NonNull
  public final TextView tvCount9;

  @NonNull
  public final TextView tvCount10;

  /**
   * This is a nested binding, not a view. Its child views are its own fields, and
   * includeFirst.getRoot() returns the included root that bind found under this id.
   */
  @NonNull
  public final ItemInfoBinding includeFirst;

  @NonNull
  public final ItemInfoBinding includeSecond;

  @NonNull
  public final ItemInfoBinding includeThird;

  @NonNull
  public final ItemInfoBinding includeFourth;

  @NonNull
  public final ItemInfoBinding includeFifth;

  @NonNull
  public final ItemInfoBinding includeSixth;

  /**
   * divider2 through divider9 are looked up from the outer root and stored here, not inside the
   * neighbouring nested bindings.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final ItemInfoBinding includeSeventh;

  @NonNull
  public final View divider3;

  @NonNull
  public final ItemInfoBinding includeEighth;

  @NonNull
  public final View divider4;

  @NonNull
  public final ItemInfoBinding includeNinth;

  @NonNull
  public final View divider5;

  @NonNull
  public final ItemInfoBinding includeTenth;

  @NonNull
  public final View divider6;

  /**
   * Although it sits among the includes in bind's order, layoutBottomBar is resolved from the
   * outer root like every other non-include view.
   */
  @NonNull
  public final ConstraintLayout layoutBottomBar;

  @NonNull
  public final ItemInfoBinding includeEleventh;

  @NonNull
  public final View divider7;

  @NonNull
  public final ItemInfoBinding includeTwelfth;

  @NonNull
  public final View divider8;

  /**
   * divider9 is the last field assigned and the last id bind checks.
   */
  @NonNull
  public final View divider9;

  public ProfileDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull StateButton btnAction, @NonNull ConstraintLayout layoutTop,
      @NonNull ConstraintLayout layoutMiddle, @NonNull ConstraintLayout layoutBottom,
      @NonNull StateLinearLayout layoutStats, @NonNull ImageView ivCover, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3,
      @NonNull ConstraintLayout layoutBadge, @NonNull ImageView ivIcon4,
      @NonNull ImageView ivIcon5, @NonNull ImageView ivIcon6, @NonNull ImageView ivIcon7,
      @NonNull ImageView ivIcon8, @NonNull ImageView ivIcon9, @NonNull ImageView ivIcon10,
      @NonNull ImageView ivIcon11, @NonNull UikitAvatarView avatarView,
      @NonNull ConstraintLayout layoutInfo, @NonNull StateLinearLayout layoutActions,
      @NonNull ConstraintLayout layoutContent, @NonNull LinearLayout layoutRow,
      @NonNull ConstraintLayout layoutFooter, @NonNull ConstraintLayout layoutExtra1,
      @NonNull ConstraintLayout layoutExtra2, @NonNull StateLinearLayout layoutExtra3,
      @NonNull StateConstraintLayout layoutExtra4, @NonNull LinearLayout layoutExtra5,
      @NonNull View divider, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout frameContainer, @NonNull TextView tvTitle,
      @NonNull StateTextView tvSubtitle, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull StateTextView tvStatus, @NonNull TextView tvCount1, @NonNull TextView tvCount2,
      @NonNull TextView tvCount3, @NonNull TextView tvCount4, @NonNull StateTextView tvStateCount,
      @NonNull TextView tvCount5, @NonNull StateTextView tvTag, @NonNull TextView tvCount6,
      @NonNull TextView tvCount7, @NonNull TextView tvCount8, @NonNull TextView tvCount9,
      @NonNull TextView tvCount10, @NonNull ItemInfoBinding includeFirst,
      @NonNull ItemInfoBinding includeSecond, @NonNull ItemInfoBinding includeThird,
      @NonNull ItemInfoBinding includeFourth, @NonNull ItemInfoBinding includeFifth,
      @NonNull ItemInfoBinding includeSixth, @NonNull View divider2,
      @NonNull ItemInfoBinding includeSeventh, @NonNull View divider3,
      @NonNull ItemInfoBinding includeEighth, @NonNull View divider4,
      @NonNull ItemInfoBinding includeNinth, @NonNull View divider5,
      @NonNull ItemInfoBinding includeTenth, @NonNull View divider6,
      @NonNull ConstraintLayout layoutBottomBar, @NonNull ItemInfoBinding includeEleventh,
      @NonNull View divider7, @NonNull ItemInfoBinding includeTwelfth, @NonNull View divider8,
      @NonNull View divider9) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnAction = btnAction;
    this.layoutTop = layoutTop;
    this.layoutMiddle = layoutMiddle;
    this.layoutBottom = layoutBottom;
    this.layoutStats = layoutStats;
    this.ivCover = ivCover;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.layoutBadge = layoutBadge;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.ivIcon8 = ivIcon8;
    this.ivIcon9 = ivIcon9;
    this.ivIcon10 = ivIcon10;
    this.ivIcon11 = ivIcon11;
    this.avatarView = avatarView;
    this.layoutInfo = layoutInfo;
    this.layoutActions = layoutActions;
    this.layoutContent = layoutContent;
    this.layoutRow = layoutRow;
    this.layoutFooter = layoutFooter;
    this.layoutExtra1 = layoutExtra1;
    this.layoutExtra2 = layoutExtra2;
    this.layoutExtra3 = layoutExtra3;
    this.layoutExtra4 = layoutExtra4;
    this.layoutExtra5 = layoutExtra5;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.frameContainer = frameContainer;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvStatus = tvStatus;
    this.tvCount1 = tvCount1;
    this.tvCount2 = tvCount2;
    this.tvCount3 = tvCount3;
    this.tvCount4 = tvCount4;
    this.tvStateCount = tvStateCount;
    this.tvCount5 = tvCount5;
    this.tvTag = tvTag;
    this.tvCount6 = tvCount6;
    this.tvCount7 = tvCount7;
    this.tvCount8 = tvCount8;
    this.tvCount9 = tvCount9;
    this.tvCount10 = tvCount10;
    this.includeFirst = includeFirst;
    this.includeSecond = includeSecond;
    this.includeThird = includeThird;
    this.includeFourth = includeFourth;
    this.includeFifth = includeFifth;
    this.includeSixth = includeSixth;
    this.divider2 = divider2;
    this.includeSeventh = includeSeventh;
    this.divider3 = divider3;
    this.includeEighth = includeEighth;
    this.divider4 = divider4;
    this.includeNinth = includeNinth;
    this.divider5 = divider5;
    this.includeTenth = includeTenth;
    this.divider6 = divider6;
    this.layoutBottomBar = layoutBottomBar;
    this.includeEleventh = includeEleventh;
    this.divider7 = divider7;
    this.includeTwelfth = includeTwelfth;
    this.divider8 = divider8;
    this.divider9 = divider9;
  }

  /**
   * Returns the root captured at bind time. For inflate, that is the freshly inflated layout root,
   * whether or not it was attached to parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view tree and its binding in one call. The layout is inflated with attach set to
   * false so that the inflater returns the layout root itself rather than parent. parent is still
   * passed so the inflater can derive the root's layout params from it.
   */
  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.profileDetail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a required id is missing, the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Resolves the required children in the order listed below, and the first miss decides which id
   * is reported. Example: if both tvCount3 and divider9 are absent, the block breaks at tvCount3
   * and never reaches divider9, so the exception names tvCount3.
   */
  @NonNull
  public static ProfileDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Same labelled-block pattern as ItemInfoBinding.bind: each break skips the return and falls
    // through to the throw after the block.
    missingId: {
      // Every step assigns id before its lookup, so after a break, id names exactly the view that
      // was not found.
      id = ViewIds.ivBack;
      // findChildViewById is generic in its return type, so the declared type of each local acts
      // as a cast. A view of another class under this id throws ClassCastException here instead of
      // breaking out.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.btnAction;
      StateButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = ViewIds.layoutTop;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = ViewIds.layoutMiddle;
      ConstraintLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = ViewIds.layoutBottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = ViewIds.layoutStats;
      StateLinearLayout layoutStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutStats == null) {
        break missingId;
      }

      id = ViewIds.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ViewIds.ivIcon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon3;
      ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = ViewIds.layoutBadge;
      ConstraintLayout layoutBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadge == null) {
        break missingId;
      }

      id = ViewIds.ivIcon4;
      ImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon5;
      ImageView ivIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon5 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon6;
      ImageView ivIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon6 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon7;
      ImageView ivIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon7 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon8;
      ImageView ivIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon8 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon9;
      ImageView ivIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon9 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon10;
      ImageView ivIcon10 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon10 == null) {
        break missingId;
      }

      id = ViewIds.ivIcon11;
      ImageView ivIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon11 == null) {
        break missingId;
      }

      // avatarView must be the UI kit's avatar class for this assignment to succeed. Reaching this
      // step means ivBack through ivIcon11 were all present.
      id = ViewIds.avatarView;
      UikitAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ViewIds.layoutInfo;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = ViewIds.layoutActions;
      StateLinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = ViewIds.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = ViewIds.layoutRow;
      LinearLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow == null) {
        break missingId;
      }

      id = ViewIds.layoutFooter;
      ConstraintLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = ViewIds.layoutExtra1;
      ConstraintLayout layoutExtra1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra1 == null) {
        break missingId;
      }

      id = ViewIds.layoutExtra2;
      ConstraintLayout layoutExtra2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra2 == null) {
        break missingId;
      }

      id = ViewIds.layoutExtra3;
      StateLinearLayout layoutExtra3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra3 == null) {
        break missingId;
      }

      id = ViewIds.layoutExtra4;
      StateConstraintLayout layoutExtra4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra4 == null) {
        break missingId;
      }

      id = ViewIds.layoutExtra5;
      LinearLayout layoutExtra5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra5 == null) {
        break missingId;
      }

      // Declared as plain View, so unlike the typed lookups around it, only absence can fail this
      // step.
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      // Only the reference is resolved; a RecyclerView found here is stored as-is, with no
      // configuration by this method.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tvSubtitle;
      StateTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ViewIds.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = ViewIds.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = ViewIds.tvStatus;
      StateTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // tvCount1 through tvCount10 are checked one at a time in numeric order, with tvStateCount
      // and tvTag interleaved between tvCount4 and tvCount6.
      id = ViewIds.tvCount1;
      TextView tvCount1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount1 == null) {
        break missingId;
      }

      id = ViewIds.tvCount2;
      TextView tvCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount2 == null) {
        break missingId;
      }

      id = ViewIds.tvCount3;
      TextView tvCount3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount3 == null) {
        break missingId;
      }

      id = ViewIds.tvCount4;
      TextView tvCount4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount4 == null) {
        break missingId;
      }

      id = ViewIds.tvStateCount;
      StateTextView tvStateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStateCount == null) {
        break missingId;
      }

      id = ViewIds.tvCount5;
      TextView tvCount5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount5 == null) {
        break missingId;
      }

      id = ViewIds.tvTag;
      StateTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = ViewIds.tvCount6;
      TextView tvCount6 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount6 == null) {
        break missingId;
      }

      id = ViewIds.tvCount7;
      TextView tvCount7 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount7 == null) {
        break missingId;
      }

      id = ViewIds.tvCount8;
      TextView tvCount8 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount8 == null) {
        break missingId;
      }

      id = ViewIds.tvCount9;
      TextView tvCount9 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount9 == null) {
        break missingId;
      }

      id = ViewIds.tvCount10;
      TextView tvCount10 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount10 == null) {
        break missingId;
      }

      // Include roots are looked up as plain View and then bound separately. ItemInfoBinding.bind
      // searches only within the subtree it is given, so identical child ids in the twelve
      // includes resolve to each include's own views.
      id = ViewIds.includeFirst;
      View includeFirst = ViewBindings.findChildViewById(rootView, id);
      if (includeFirst == null) {
        break missingId;
      }
      // If a child inside this include is missing, ItemInfoBinding.bind throws directly, with that
      // inner view's id in the message, and this method's own throw is never reached. The include
      // root must also be a ConstraintLayout, or the cast inside that bind fails.
      ItemInfoBinding binding_includeFirst = ItemInfoBinding.bind(includeFirst);

      id = ViewIds.includeSecond;
      View includeSecond = ViewBindings.findChildViewById(rootView, id);
      if (includeSecond == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeSecond = ItemInfoBinding.bind(includeSecond);

      id = ViewIds.includeThird;
      View includeThird = ViewBindings.findChildViewById(rootView, id);
      if (includeThird == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeThird = ItemInfoBinding.bind(includeThird);

      id = ViewIds.includeFourth;
      View includeFourth = ViewBindings.findChildViewById(rootView, id);
      if (includeFourth == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeFourth = ItemInfoBinding.bind(includeFourth);

      id = ViewIds.includeFifth;
      View includeFifth = ViewBindings.findChildViewById(rootView, id);
      if (includeFifth == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeFifth = ItemInfoBinding.bind(includeFifth);

      id = ViewIds.includeSixth;
      View includeSixth = ViewBindings.findChildViewById(rootView, id);
      if (includeSixth == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeSixth = ItemInfoBinding.bind(includeSixth);

      // Dividers are interleaved with includes, so a missing divider2 is reported only when
      // includes one through six, and all of their children, were found first.
      id = ViewIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.includeSeventh;
      View includeSeventh = ViewBindings.findChildViewById(rootView, id);
      if (includeSeventh == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeSeventh = ItemInfoBinding.bind(includeSeventh);

      id = ViewIds.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // From here on, each include is followed by its divider check. A failure inside an include
      // therefore pre-empts the check of the divider that comes after it.
      id = ViewIds.includeEighth;
      View includeEighth = ViewBindings.findChildViewById(rootView, id);
      if (includeEighth == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeEighth = ItemInfoBinding.bind(includeEighth);

      id = ViewIds.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = ViewIds.includeNinth;
      View includeNinth = ViewBindings.findChildViewById(rootView, id);
      if (includeNinth == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeNinth = ItemInfoBinding.bind(includeNinth);

      id = ViewIds.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = ViewIds.includeTenth;
      View includeTenth = ViewBindings.findChildViewById(rootView, id);
      if (includeTenth == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeTenth = ItemInfoBinding.bind(includeTenth);

      id = ViewIds.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      // layoutBottomBar is checked between divider6 and the eleventh include, so its absence is
      // reported only after all ten earlier includes bound successfully.
      id = ViewIds.layoutBottomBar;
      ConstraintLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = ViewIds.includeEleventh;
      View includeEleventh = ViewBindings.findChildViewById(rootView, id);
      if (includeEleventh == null) {
        break missingId;
      }
      ItemInfoBinding binding_includeEleventh = ItemInfoBinding.bind(includeEleventh);

      id = ViewIds.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = ViewIds.includeTwelfth;
      View includeTwelfth = ViewBindings.findChildViewById(rootView, id);
      if (includeTwelfth == null) {
        break missingId;
      }
      // includeTwelfth is the last nested bind. Only divider8 and divider9 remain to be checked.
      ItemInfoBinding binding_includeTwelfth = ItemInfoBinding.bind(includeTwelfth);

      id = ViewIds.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      // This is the final check. Reaching the return below means every listed id resolved to a
      // view of the expected class.
      id = ViewIds.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many parameters share a
      // type, so swapping two TextViews or two ItemInfoBindings would compile and silently cross
      // the fields. The cast also requires the layout root to be a ConstraintLayout.
      return new ProfileDetailBinding((ConstraintLayout) rootView, ivBack, btnAction, layoutTop,
          layoutMiddle, layoutBottom, layoutStats, ivCover, ivIcon1, ivIcon2, ivIcon3, layoutBadge,
          ivIcon4, ivIcon5, ivIcon6, ivIcon7, ivIcon8, ivIcon9, ivIcon10, ivIcon11, avatarView,
          layoutInfo, layoutActions, layoutContent, layoutRow, layoutFooter, layoutExtra1,
          layoutExtra2, layoutExtra3, layoutExtra4, layoutExtra5, divider, recyclerView,
          frameContainer, tvTitle, tvSubtitle, tvName, tvTime, tvStatus, tvCount1, tvCount2,
          tvCount3, tvCount4, tvStateCount, tvCount5, tvTag, tvCount6, tvCount7, tvCount8, tvCount9,
          tvCount10, binding_includeFirst, binding_includeSecond, binding_includeThird,
          binding_includeFourth, binding_includeFifth, binding_includeSixth, divider2,
          binding_includeSeventh, divider3, binding_includeEighth, divider4, binding_includeNinth,
          divider5, binding_includeTenth, divider6, layoutBottomBar, binding_includeEleventh,
          divider7, binding_includeTwelfth, divider8, divider9);
    }
    // Reached only through a break. getResourceName converts id into the resource's full name, and
    // it throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // ItemInfoBinding.bind throws the same exception type with the same message prefix, so only
    // the id in the message shows whether the outer layout or one of the includes lacked the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
