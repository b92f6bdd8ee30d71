/*
 * Inflates the member_edit page and keeps its title bar, avatar view, intro row and text, a list
 * container and the RecyclerView inside it. Both inflate overloads share one path; the
 * one-argument form passes no parent and never attaches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout member_edit: the edit-profile page (title bar, avatar, intro and the list of profile rows). */
public final class MemberEditBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final UikitConstraintAvatarView avatarView;

    @NonNull
    public final View introLayout;

    @NonNull
    public final TextView introText;

    @NonNull
    public final View listContainer;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The root is cast to LinearLayout first, so a different root type fails with
     * ClassCastException before any lookup.
     */
    private MemberEditBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.avatarView = root.findViewById(R.id.avatar_view);
        // The intro layout and its text are separate fields, so the whole row and its text can be
        // handled apart.
        this.introLayout = root.findViewById(R.id.intro_layout);
        this.introText = root.findViewById(R.id.intro_text);
        // The container and the RecyclerView inside it are separate fields, so the container can
        // be hidden or shown as a whole.
        this.listContainer = root.findViewById(R.id.list_container);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no LayoutParams from the root's layout_ attributes and a detached
        // result.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends its LayoutParams only; attaching is done below, so the returned root is
        // the layout's own.
        View root = inflater.inflate(R.layout.member_edit, parent, false);
        // Callers passing true must pass a non-null parent; addView is called without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberEditBinding(root);
    }
}
