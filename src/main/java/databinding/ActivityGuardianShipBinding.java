/*
 * Holds the views of the guardian page, found once from the inflated root: a header with tabs, a
 * podium of three ranked slots, a ranked list and a bottom area. The three slots repeat one shape
 * (avatar, effect, empty marker, info block, name, score, guard text), so code that fills a rank
 * uses the matching first, second or third group of fields. inflate builds the tree, and the
 * constructor resolves every view before the binding is returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;

import com.pelvinix.ixradex.R;

/**
 * Binds the guardian page (layout activity_guardian_ship): close and rule buttons, the all-time and
 * week tabs, the top three guardians with their guard effects, and the member's received gifts.
 */
public final class ActivityGuardianShipBinding {
    public final View root;
    public final ImageView closeButton;
    public final ImageView guardianTip;
    /**
     * The two tab labels are plain TextViews, not tabs of a TabLayout.
     */
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView titleText;
    public final UiKitLoadingView loadingView;
    /**
     * First of three parallel slot groups. The second and third groups below mirror it field for
     * field, so a change to one slot's layout usually needs the same change in all three.
     */
    public final UikitConstraintAvatarView avatarFirst;
    public final EffectPlayerView firstEffect;
    public final View firstEmpty;
    public final View firstInfo;
    public final TextView firstName;
    public final TextView firstScore;
    public final TextView firstGuardContent;
    public final UikitConstraintAvatarView avatarSecond;
    public final EffectPlayerView secondEffect;
    public final View secondEmpty;
    public final View secondInfo;
    public final TextView secondName;
    public final TextView secondScore;
    public final TextView secondGuardContent;
    public final UikitConstraintAvatarView avatarThird;
    public final EffectPlayerView thirdEffect;
    public final View thirdEmpty;
    public final View thirdInfo;
    public final TextView thirdName;
    public final TextView thirdScore;
    public final TextView thirdGuardContent;
    public final TextView tvSeeAll;
    public final ImageView ivArrowEnd;
    /**
     * loadingLayout is a plain View with its own id, separate from loadingView above, so the two
     * can be shown or hidden independently.
     */
    public final View loadingLayout;
    public final RecyclerView rankList;
    public final TextView footerText;
    public final View viewBottomButton;

    /**
     * Resolves every field in one pass by id. The order of lookups does not matter, because each
     * one searches the full tree from root. A view missing from the layout leaves that field null
     * rather than failing here.
     */
    private ActivityGuardianShipBinding(View root) {
        this.root = root;
        this.closeButton = root.findViewById(R.id.close_button);
        this.guardianTip = root.findViewById(R.id.guardian_tip);
        this.firstTab = root.findViewById(R.id.first_tab);
        this.secondTab = root.findViewById(R.id.second_tab);
        this.titleText = root.findViewById(R.id.title_text);
        this.loadingView = root.findViewById(R.id.loading_view);
        this.avatarFirst = root.findViewById(R.id.avatar_first);
        this.firstEffect = root.findViewById(R.id.first_effect);
        this.firstEmpty = root.findViewById(R.id.first_empty);
        this.firstInfo = root.findViewById(R.id.first_info);
        this.firstName = root.findViewById(R.id.first_name);
        this.firstScore = root.findViewById(R.id.first_score);
        this.firstGuardContent = root.findViewById(R.id.first_guard_content);
        this.avatarSecond = root.findViewById(R.id.avatar_second);
        this.secondEffect = root.findViewById(R.id.second_effect);
        this.secondEmpty = root.findViewById(R.id.second_empty);
        this.secondInfo = root.findViewById(R.id.second_info);
        this.secondName = root.findViewById(R.id.second_name);
        this.secondScore = root.findViewById(R.id.second_score);
        this.secondGuardContent = root.findViewById(R.id.second_guard_content);
        this.avatarThird = root.findViewById(R.id.avatar_third);
        this.thirdEffect = root.findViewById(R.id.third_effect);
        this.thirdEmpty = root.findViewById(R.id.third_empty);
        this.thirdInfo = root.findViewById(R.id.third_info);
        this.thirdName = root.findViewById(R.id.third_name);
        this.thirdScore = root.findViewById(R.id.third_score);
        this.thirdGuardContent = root.findViewById(R.id.third_guard_content);
        this.tvSeeAll = root.findViewById(R.id.tv_see_all);
        this.ivArrowEnd = root.findViewById(R.id.iv_arrow_end);
        this.loadingLayout = root.findViewById(R.id.loading_layout);
        this.rankList = root.findViewById(R.id.rank_list);
        this.footerText = root.findViewById(R.id.footer_text);
        this.viewBottomButton = root.findViewById(R.id.view_bottom_button);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with a null parent and no attach, so the caller must add getRoot() to a window or
     * container. Without a parent, the root's own layout params from XML are not generated.
     */
    public static ActivityGuardianShipBinding inflate(LayoutInflater inflater) {
        return new ActivityGuardianShipBinding(inflater.inflate(R.layout.activity_guardian_ship, null, false));
    }
}
