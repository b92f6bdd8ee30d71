/*
 * Inflates the honor hall page and keeps its list, a reward block with an effect player, title and
 * content, a remaining-time block and a one-click send block. Each block's layout and its text are
 * separate fields, so a block can be hidden or shown as a whole while its text is set on its own.
 * The class does not implement ViewBinding; the fields are public and resolved once in the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrovan.core.effect.view.view.EffectPlayerView;

import com.pelvinix.ixradex.R;

/**
 * Binds an honour hall's page (layout member_honor_hall): its galleries, reward, remaining time and one-click send.
 */
public final class MemberHonorHallBinding {
    public final View root;
    /**
     * The gallery list, separate from the three blocks below it.
     */
    public final RecyclerView recyclerView;
    public final View rewardLayout;
    /**
     * The reward block pairs an effect player with two texts, so an animation and its words are
     * updated through different fields.
     */
    public final EffectPlayerView rewardEffectView;
    public final TextView rewardTitleText;
    public final TextView rewardContentText;
    public final View eventRemainLayout;
    public final TextView eventRemainText;
    public final View oneClickSendLayout;
    public final TextView oneClickSendText;

    /**
     * Every lookup runs once, here, against the inflated root; an id absent from the layout leaves
     * its field null.
     */
    private MemberHonorHallBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.rewardLayout = root.findViewById(R.id.reward_layout);
        this.rewardEffectView = root.findViewById(R.id.reward_effect_view);
        this.rewardTitleText = root.findViewById(R.id.reward_title_text);
        this.rewardContentText = root.findViewById(R.id.reward_content_text);
        this.eventRemainLayout = root.findViewById(R.id.event_remain_layout);
        this.eventRemainText = root.findViewById(R.id.event_remain_text);
        this.oneClickSendLayout = root.findViewById(R.id.one_click_send_layout);
        this.oneClickSendText = root.findViewById(R.id.one_click_send_text);
    }

    public View getRoot() {
        return root;
    }

    public static MemberHonorHallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for LayoutParams, so the layout's own root is returned.
        View root = inflater.inflate(R.layout.member_honor_hall, parent, false);
        // attachToParent true requires a non-null parent, because addView is called without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberHonorHallBinding(root);
    }
}
