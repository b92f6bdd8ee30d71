/*
 * Holds direct references to the transfer confirmation's child views, so callers need not search
 * the tree again. inflate builds the view tree from gold_beans_trans_dialog without attaching it
 * and adds it to the parent only when asked. It then passes the root to the private constructor,
 * which resolves each child by id once and stores it in a final field. getRoot returns that same
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Binds the gold-bean transfer confirmation (gold_beans_trans_dialog): the receiver, the amount, notes and the buttons. */
public final class GoldBeansTransDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView nicknameView;
    @NonNull
    public final TextView memberIdView;
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView notesView;
    @NonNull
    public final View cancelButton;
    @NonNull
    public final View closeButton;
    @NonNull
    public final View beansTransDialogConfirmBtn;

    /**
     * Each lookup searches the whole tree under rootView and returns the first match, so each of
     * these ids must be unique in the layout to reach the intended view.
     */
    private GoldBeansTransDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.avatarView = rootView.findViewById(R.id.avatarView);
        this.nicknameView = rootView.findViewById(R.id.nicknameView);
        this.memberIdView = rootView.findViewById(R.id.memberIdView);
        this.amountView = rootView.findViewById(R.id.amountView);
        this.notesView = rootView.findViewById(R.id.notesView);
        this.cancelButton = rootView.findViewById(R.id.cancelButton);
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.beansTransDialogConfirmBtn = rootView.findViewById(R.id.beansTransDialogConfirmBtn);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GoldBeansTransDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given but attachToRoot false, the new root still gets layout params
        // generated by parent, yet it stays detached until the check below.
        View root = inflater.inflate(R.layout.gold_beans_trans_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GoldBeansTransDialogBinding(root);
    }
}
