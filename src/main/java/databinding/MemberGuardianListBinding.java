/*
 * Inflates one page of the guardian list and keeps every view the page fills, as public fields,
 * without implementing ViewBinding. The views fall into groups: the ranked list and loading view,
 * a content area and an empty state, the signed-in member's own row, and three podium slots. The
 * three slots repeat the same set of seven fields, so code that fills one slot by position can
 * fill the other two the same way. All lookups run once in the private constructor, reached only
 * through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;

import com.pelvinix.ixradex.R;

/**
 * Binds one page of the guardian list (layout member_guardian_list): the top three, the ranked
 * guardians, the footer and the signed-in member's own rank.
 */
public final class MemberGuardianListBinding {
    public final View root;
    /**
     * The list of ranked guardians, alongside the loader shown while a page loads.
     */
    public final RecyclerView rvRankList;
    public final UiKitLoadingView loadingView;
    /**
     * The content area and the empty layout with its description are separate, so either one can
     * be shown while the other is hidden.
     */
    public final View layoutRankContent;
    public final View layoutEmpty;
    public final TextView tvEmptyDesc;
    /**
     * The member's own row: rank, avatar, name, a gender badge made of a background view and an
     * icon, age, a medal list and score.
     */
    public final View layoutMine;
    public final TextView tvMineRank;
    public final UikitConstraintAvatarView avatarMine;
    public final TextView tvMineName;
    public final View viewMineGenderBackground;
    public final ImageView ivMineGender;
    public final TextView tvMineAge;
    /**
     * The member's medals sit in their own RecyclerView, apart from the main rank list.
     */
    public final RecyclerView rvMineMedals;
    public final TextView tvMineScore;
    /**
     * First slot: a background, avatar, effect player, an empty placeholder and an info block with
     * name, score and guard texts; the second and third slots repeat this layout exactly.
     */
    public final View viewFirstBackground;
    public final UikitConstraintAvatarView avatarFirst;
    public final EffectPlayerView effectFirst;
    /**
     * The empty placeholder and the info block are separate views, so a slot with no guardian can
     * show the placeholder and hide the info.
     */
    public final View viewFirstEmpty;
    public final View layoutFirstInfo;
    public final TextView tvFirstName;
    public final TextView tvFirstScore;
    public final TextView tvFirstGuard;
    /**
     * Second slot, with the same seven fields as the first.
     */
    public final View viewSecondBackground;
    public final UikitConstraintAvatarView avatarSecond;
    public final EffectPlayerView effectSecond;
    public final View viewSecondEmpty;
    public final View layoutSecondInfo;
    public final TextView tvSecondName;
    public final TextView tvSecondScore;
    public final TextView tvSecondGuard;
    /**
     * Third slot, with the same seven fields again.
     */
    public final View viewThirdBackground;
    public final UikitConstraintAvatarView avatarThird;
    public final EffectPlayerView effectThird;
    public final View viewThirdEmpty;
    public final View layoutThirdInfo;
    public final TextView tvThirdName;
    public final TextView tvThirdScore;
    public final TextView tvThirdGuard;

    /**
     * Each field is resolved once, here; an id absent from member_guardian_list leaves that field
     * null.
     */
    private MemberGuardianListBinding(View root) {
        this.root = root;
        this.rvRankList = root.findViewById(R.id.rv_rank_list);
        this.loadingView = root.findViewById(R.id.loading_view);
        this.layoutRankContent = root.findViewById(R.id.layout_rank_content);
        this.layoutEmpty = root.findViewById(R.id.layout_empty);
        this.tvEmptyDesc = root.findViewById(R.id.tv_empty_desc);
        this.layoutMine = root.findViewById(R.id.layout_mine);
        this.tvMineRank = root.findViewById(R.id.tv_mine_rank);
        this.avatarMine = root.findViewById(R.id.avatar_mine);
        this.tvMineName = root.findViewById(R.id.tv_mine_name);
        this.viewMineGenderBackground = root.findViewById(R.id.view_mine_gender_background);
        this.ivMineGender = root.findViewById(R.id.iv_mine_gender);
        this.tvMineAge = root.findViewById(R.id.tv_mine_age);
        this.rvMineMedals = root.findViewById(R.id.rv_mine_medals);
        this.tvMineScore = root.findViewById(R.id.tv_mine_score);
        this.viewFirstBackground = root.findViewById(R.id.view_first_background);
        this.avatarFirst = root.findViewById(R.id.avatar_first);
        this.effectFirst = root.findViewById(R.id.effect_first);
        this.viewFirstEmpty = root.findViewById(R.id.view_first_empty);
        this.layoutFirstInfo = root.findViewById(R.id.layout_first_info);
        this.tvFirstName = root.findViewById(R.id.tv_first_name);
        this.tvFirstScore = root.findViewById(R.id.tv_first_score);
        this.tvFirstGuard = root.findViewById(R.id.tv_first_guard);
        this.viewSecondBackground = root.findViewById(R.id.view_second_background);
        this.avatarSecond = root.findViewById(R.id.avatar_second);
        this.effectSecond = root.findViewById(R.id.effect_second);
        this.viewSecondEmpty = root.findViewById(R.id.view_second_empty);
        this.layoutSecondInfo = root.findViewById(R.id.layout_second_info);
        this.tvSecondName = root.findViewById(R.id.tv_second_name);
        this.tvSecondScore = root.findViewById(R.id.tv_second_score);
        this.tvSecondGuard = root.findViewById(R.id.tv_second_guard);
        this.viewThirdBackground = root.findViewById(R.id.view_third_background);
        this.avatarThird = root.findViewById(R.id.avatar_third);
        this.effectThird = root.findViewById(R.id.effect_third);
        this.viewThirdEmpty = root.findViewById(R.id.view_third_empty);
        this.layoutThirdInfo = root.findViewById(R.id.layout_third_info);
        this.tvThirdName = root.findViewById(R.id.tv_third_name);
        this.tvThirdScore = root.findViewById(R.id.tv_third_score);
        this.tvThirdGuard = root.findViewById(R.id.tv_third_guard);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with the parent for LayoutParams but without attaching, then adds the view if
     * asked, so the binding always holds the layout's own root.
     */
    public static MemberGuardianListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.member_guardian_list, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberGuardianListBinding(root);
    }
}
