/*
 * Binds the text state layout to a single message TextView. Its root StateConstraintLayout serves
 * as both rootView and contentLayout. inflate creates StateLayoutIds.textState and passes the root
 * to bind.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

public final class TextStateBinding implements ViewBinding {
    @NonNull
    public final StateConstraintLayout rootView;

    @NonNull
    public final StateConstraintLayout contentLayout;

    @NonNull
    public final TextView messageText;

    public TextStateBinding(@NonNull StateConstraintLayout rootView,
            @NonNull StateConstraintLayout contentLayout, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public StateConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(StateLayoutIds.textState, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextStateBinding bind(@NonNull View rootView) {
        // The root is cast before the lookup, so a root of another class fails with a
        // ClassCastException before messageText is searched for.
        StateConstraintLayout contentLayout = (StateConstraintLayout) rootView;

        int id = StateViewIds.messageText;
        // The generic findChildViewById infers TextView from the assignment, so no explicit cast
        // is written. A view of another class under this id still fails with a ClassCastException
        // at run time.
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        return new TextStateBinding((StateConstraintLayout) rootView, contentLayout,
                messageText);
    }
}
