/*
 * Inflates the member detail popup and keeps its four row layouts, three row icons and one text.
 * Each of the first three rows has its own icon field, so a row can take clicks while its icon is
 * changed separately.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout member_detail_pop: the member detail's more popup (unfollow, unfriend, block, report rows). */
public final class MemberDetailPopBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout memberPopUnfollowLl;
    @NonNull public final ImageView imgCancelFollow;
    @NonNull public final LinearLayout memberPopUnfriendLl;
    @NonNull public final ImageView imgCancelFriend;
    @NonNull public final LinearLayout memberPopBlockLl;
    @NonNull public final ImageView imgBlock;
    @NonNull public final LinearLayout memberPopReportLl;
    @NonNull public final TextView tvPop;

    /**
     * Casts the root to LinearLayout before the lookups; another root type throws
     * ClassCastException.
     */
    private MemberDetailPopBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.memberPopUnfollowLl = root.findViewById(R.id.member_pop_unfollow_ll);
        this.imgCancelFollow = root.findViewById(R.id.img_cancel_follow);
        this.memberPopUnfriendLl = root.findViewById(R.id.member_pop_unfriend_ll);
        this.imgCancelFriend = root.findViewById(R.id.img_cancel_friend);
        this.memberPopBlockLl = root.findViewById(R.id.member_pop_block_ll);
        this.imgBlock = root.findViewById(R.id.img_block);
        this.memberPopReportLl = root.findViewById(R.id.member_pop_report_ll);
        // The report row has no icon field here; tvPop is the only text view kept.
        this.tvPop = root.findViewById(R.id.tv_pop);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberDetailPopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes produce no LayoutParams and
        // whoever shows the view decides its size.
        return new MemberDetailPopBinding(inflater.inflate(R.layout.member_detail_pop, null, false));
    }
}
