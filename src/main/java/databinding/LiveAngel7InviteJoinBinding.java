/*
 * Inflates live_angel7_invite_join and binds its LinearLayout root plus seven children. These are
 * the name text, avatar image, member RecyclerView, join button, close icon, and the countdown
 * group with its text. The countdown group and its text are separate fields, so the group's
 * visibility and the text can be changed independently.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelvinix.ixradex.R;

/** Binding for layout live_angel7_invite_join: the Angel 7 room invite: the host, the members' avatars, the countdown, join and close. */
public final class LiveAngel7InviteJoinBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RecyclerView memberList;

    @NonNull
    public final TextView btnJoin;

    @NonNull
    public final ImageView iconClose;

    @NonNull
    public final LinearLayout countDownGroup;

    @NonNull
    public final TextView countDownText;

    private LiveAngel7InviteJoinBinding(@NonNull View root) {
        // The cast comes first and the lookups follow against the same root, so a root that is not
        // a LinearLayout fails here before any child is searched.
        this.rootView = (LinearLayout) root;
        this.nameText = root.findViewById(R.id.name_text);
        this.avatarImage = root.findViewById(R.id.avatar_image);
        this.memberList = root.findViewById(R.id.member_list);
        this.btnJoin = root.findViewById(R.id.btn_join);
        this.iconClose = root.findViewById(R.id.icon_close);
        this.countDownGroup = root.findViewById(R.id.count_down_group);
        this.countDownText = root.findViewById(R.id.count_down_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveAngel7InviteJoinBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless form: the root's own layout_ attributes are not applied, since they need a
        // parent to build params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveAngel7InviteJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation. Attaching happens only on request, and then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.live_angel7_invite_join, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveAngel7InviteJoinBinding(root);
    }
}
