/*
 * Collects every view of the member detail page from one inflated tree: a header inside an app
 * bar, the guardian row, the tab layout and its pager, a bottom action button, a top toolbar, and
 * an included state header wrapped in its own nested class. The root must be a CoordinatorLayout,
 * because the constructor casts to it and getRoot returns that type. Callers inflate once and then
 * read fields; nothing is looked up again later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout activity_member_detail2: the member detail page (header, tags, guardian, tabs, top and bottom bars). */
public final class ActivityMemberDetail2Binding implements ViewBinding {
    @NonNull private final CoordinatorLayout rootView;
    @NonNull public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull public final android.widget.FrameLayout layoutHeader;
    @NonNull public final android.widget.ImageView imageAvatarBg;
    @NonNull public final com.obrovan.core.uikit.view.avatar.UikitAvatarView layoutAvatar;
    @NonNull public final android.widget.TextView textNickname;
    @NonNull public final android.widget.TextView textMemberId;
    @NonNull public final com.obrovan.core.uikit.view.BaseFlowLayout layoutTags;
    @NonNull public final android.widget.LinearLayout layoutGuardian;
    @NonNull public final com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView avatarGuardian;
    /**
     * Three separate EffectPlayerView fields, two on the guardian row and one general
     * effectPlayerView, each bound to its own id.
     */
    @NonNull public final com.obrovan.core.effect.view.view.EffectPlayerView guardianMedalEffect;
    @NonNull public final com.obrovan.core.effect.view.view.EffectPlayerView guardianRelationEffect;
    @NonNull public final android.widget.TextView textGuardianMedal;
    @NonNull public final com.obrovan.core.effect.view.view.EffectPlayerView effectPlayerView;
    /**
     * The tab strip's container and the tab layout itself are both exposed, so the container can
     * be shown or hidden as a whole.
     */
    @NonNull public final android.widget.LinearLayout memberDetailTabFl;
    @NonNull public final com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout memberDetailTabLayout;
    @NonNull public final androidx.viewpager2.widget.ViewPager2 memberDetailViewPager;
    @NonNull public final android.view.View viewBottomShadow;
    @NonNull public final android.widget.LinearLayout layoutBottomBtn;
    @NonNull public final android.widget.ImageView imageBottomBtn;
    @NonNull public final android.widget.TextView textBottomBtn;
    /**
     * The top bar has its own back image; the state header has another one under a different id.
     */
    @NonNull public final androidx.appcompat.widget.Toolbar layoutTopBar;
    @NonNull public final android.view.View viewTopBarBg;
    @NonNull public final android.widget.ImageView imageBack;
    @NonNull public final android.widget.TextView textTopTitle;
    @NonNull public final android.widget.ImageView layoutEdit;
    @NonNull public final android.widget.ImageView imagePublishMoment;
    @NonNull public final android.widget.FrameLayout layoutRightImage;
    @NonNull public final android.widget.ImageView imageRight;
    /**
     * Views of the included layout, reached through this nested object rather than flattened into
     * this class.
     */
    @NonNull public final LayoutStateHeader layoutStateHeader;

    /** The included state header (layout_state_header): title bar, back, mask and text. */
    public static final class LayoutStateHeader {
        @NonNull public final View root;
        @NonNull public final android.widget.FrameLayout layoutTitleBar;
        @NonNull public final android.widget.ImageView imageBack;
        @NonNull public final android.widget.ImageView imageMask;
        @NonNull public final android.widget.TextView textContent;

        /**
         * Searches only under the included layout's root, so these ids are resolved within that
         * subtree. If that root is null, the first findViewById call throws NullPointerException.
         */
        LayoutStateHeader(@NonNull View root) {
            this.root = root;
            this.layoutTitleBar = root.findViewById(R.id.layout_title_bar);
            // Uses header_image_back rather than image_back. The outer imageBack lookup searches
            // the whole tree and returns the first match, so one shared id could resolve to the
            // wrong view.
            this.imageBack = root.findViewById(R.id.header_image_back);
            this.imageMask = root.findViewById(R.id.image_mask);
            this.textContent = root.findViewById(R.id.text_content);
        }
    }

    /**
     * The cast fails with ClassCastException if the layout's root is not a CoordinatorLayout. Each
     * field lookup searches the entire tree, including the included header.
     */
    private ActivityMemberDetail2Binding(@NonNull View root) {
        this.rootView = (CoordinatorLayout) root;
        this.appBarLayout = root.findViewById(R.id.app_bar_layout);
        this.layoutHeader = root.findViewById(R.id.layout_header);
        this.imageAvatarBg = root.findViewById(R.id.image_avatar_bg);
        this.layoutAvatar = root.findViewById(R.id.layout_avatar);
        this.textNickname = root.findViewById(R.id.text_nickname);
        this.textMemberId = root.findViewById(R.id.text_member_id);
        this.layoutTags = root.findViewById(R.id.layout_tags);
        this.layoutGuardian = root.findViewById(R.id.layout_guardian);
        this.avatarGuardian = root.findViewById(R.id.avatar_guardian);
        this.guardianMedalEffect = root.findViewById(R.id.guardian_medal_effect);
        this.guardianRelationEffect = root.findViewById(R.id.guardian_relation_effect);
        this.textGuardianMedal = root.findViewById(R.id.text_guardian_medal);
        this.effectPlayerView = root.findViewById(R.id.effect_player_view);
        this.memberDetailTabFl = root.findViewById(R.id.member_detail_tab_fl);
        this.memberDetailTabLayout = root.findViewById(R.id.member_detail_tab_layout);
        this.memberDetailViewPager = root.findViewById(R.id.member_detail_view_pager);
        this.viewBottomShadow = root.findViewById(R.id.view_bottom_shadow);
        this.layoutBottomBtn = root.findViewById(R.id.layout_bottom_btn);
        this.imageBottomBtn = root.findViewById(R.id.image_bottom_btn);
        this.textBottomBtn = root.findViewById(R.id.text_bottom_btn);
        this.layoutTopBar = root.findViewById(R.id.layout_top_bar);
        this.viewTopBarBg = root.findViewById(R.id.view_top_bar_bg);
        this.imageBack = root.findViewById(R.id.image_back);
        this.textTopTitle = root.findViewById(R.id.text_top_title);
        this.layoutEdit = root.findViewById(R.id.layout_edit);
        this.imagePublishMoment = root.findViewById(R.id.image_publish_moment);
        this.layoutRightImage = root.findViewById(R.id.layout_right_image);
        this.imageRight = root.findViewById(R.id.image_right);
        // The include's root is found by R.id.layout_state_header, and LayoutStateHeader then
        // looks up its children inside it.
        this.layoutStateHeader = new LayoutStateHeader(root.findViewById(R.id.layout_state_header));
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMemberDetail2Binding inflate(@NonNull LayoutInflater inflater) {
        // Only the single-argument inflate exists: no parent and no attach, so the caller places
        // getRoot() itself.
        return new ActivityMemberDetail2Binding(inflater.inflate(R.layout.activity_member_detail2, null, false));
    }
}
