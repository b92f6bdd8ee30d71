/*
 * Inflates live_1v1_room and resolves nineteen views by id once, at construction. They are the
 * cover and notice areas, and the income, experience-card and hang-up texts. They also cover the
 * more, recharge, game, member, switch-camera and speaker groups with their icons, plus the mic
 * and proximity images. The class does not implement ViewBinding, so it cannot be passed where
 * that interface is expected. Its root is a public final field, and getRoot returns it as a plain
 * View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds the 1v1 room (layout live_1v1_room): its stage containers, call texts and bottom actions. */
public final class Live1v1RoomFragmentBinding {
    public final View root;
    public final View coverView;
    public final View noticeLayout;
    public final TextView noticeText;
    public final TextView tvIncomeConsume;
    public final TextView tvExperienceCard;
    public final TextView tvHangUp;
    public final View linearMore;
    public final View linearRecharge;
    public final ImageView icRecharge;
    public final View linearGame;
    public final ImageView icGame;
    public final View linearMember;
    public final ImageView icMember;
    public final View linearSwitchCamera;
    public final ImageView icSwitchCamera;
    public final View linearSpeakerState;
    public final ImageView ivSpeaker;
    public final ImageView ivMic;
    public final ImageView ivProximity;

    /**
     * The root is kept as a View with no cast, so any root type is accepted. findViewById's
     * generic result is checked at each assignment, so a child whose class does not match its
     * field fails with a ClassCastException.
     */
    private Live1v1RoomFragmentBinding(View root) {
        this.root = root;
        this.coverView = root.findViewById(R.id.coverView);
        this.noticeLayout = root.findViewById(R.id.noticeLayout);
        this.noticeText = root.findViewById(R.id.noticeText);
        this.tvIncomeConsume = root.findViewById(R.id.tvIncomeConsume);
        this.tvExperienceCard = root.findViewById(R.id.tvExperienceCard);
        this.tvHangUp = root.findViewById(R.id.tvHangUp);
        this.linearMore = root.findViewById(R.id.linearMore);
        this.linearRecharge = root.findViewById(R.id.linearRecharge);
        this.icRecharge = root.findViewById(R.id.icRecharge);
        this.linearGame = root.findViewById(R.id.linearGame);
        this.icGame = root.findViewById(R.id.icGame);
        this.linearMember = root.findViewById(R.id.linearMember);
        this.icMember = root.findViewById(R.id.icMember);
        this.linearSwitchCamera = root.findViewById(R.id.linearSwitchCamera);
        this.icSwitchCamera = root.findViewById(R.id.icSwitchCamera);
        this.linearSpeakerState = root.findViewById(R.id.linearSpeakerState);
        this.ivSpeaker = root.findViewById(R.id.ivSpeaker);
        this.ivMic = root.findViewById(R.id.ivMic);
        this.ivProximity = root.findViewById(R.id.ivProximity);
    }

    public View getRoot() {
        return root;
    }

    public static Live1v1RoomFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent only provides layout params. The root is added only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.live_1v1_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new Live1v1RoomFragmentBinding(root);
    }
}
