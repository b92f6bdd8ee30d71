/*
 * Exposes the inviter dialog's avatar, nickname, age badge, intro and two buttons. inflate
 * inflates inviter_info_dialog without attaching it, attaches it to parent only when asked, then
 * delegates to bind. bind resolves all six children by id, casts each to its declared type and
 * hands them, with the LinearLayout root, to the constructor. Because bind is public, a tree
 * inflated by other means can be wrapped the same way, provided its ids and view types match.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;
import com.pelvinix.ixradex.R;

/**
 * Binds the inviter info dialog (inviter_info_dialog): the inviter's avatar, nickname, age and
 * intro, and its two buttons.
 */
public final class InviterInfoDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageHead;

    @NonNull
    public final TextView tvNick;

    @NonNull
    public final StateTextView tvAge;

    @NonNull
    public final TextView tvIntro;

    @NonNull
    public final TextView inviterInfoDialogNegative;

    @NonNull
    public final TextView inviterInfoDialogPositive;

    /**
     * Only stores the views it receives; every lookup and cast happens in bind.
     */
    private InviterInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageHead,
            @NonNull TextView tvNick, @NonNull StateTextView tvAge, @NonNull TextView tvIntro,
            @NonNull TextView inviterInfoDialogNegative,
            @NonNull TextView inviterInfoDialogPositive) {
        this.rootView = rootView;
        this.imageHead = imageHead;
        this.tvNick = tvNick;
        this.tvAge = tvAge;
        this.tvIntro = tvIntro;
        this.inviterInfoDialogNegative = inviterInfoDialogNegative;
        this.inviterInfoDialogPositive = inviterInfoDialogPositive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InviterInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inviter_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegating to bind means inflate and bind produce identical bindings for the same tree.
        return bind(root);
    }

    @NonNull
    public static InviterInfoDialogBinding bind(@NonNull View rootView) {
        // tv_age must be a StateTextView in the layout, not a plain TextView, or this cast throws.
        // The other text ids need only be TextView or a subclass of it.
        return new InviterInfoDialogBinding((LinearLayout) rootView,
                (ImageView) rootView.findViewById(R.id.image_head),
                (TextView) rootView.findViewById(R.id.tv_nick),
                (StateTextView) rootView.findViewById(R.id.tv_age),
                (TextView) rootView.findViewById(R.id.tv_intro),
                (TextView) rootView.findViewById(R.id.inviter_info_dialog_negative),
                (TextView) rootView.findViewById(R.id.inviter_info_dialog_positive));
    }
}
