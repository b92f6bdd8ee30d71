/*
 * Inflates the language dialog layout and keeps its ConstraintLayout root, the language
 * RecyclerView and the OK text view, each looked up once in the constructor. Callers reach the
 * list and the confirm view through these fields instead of searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout register_language_dialog: the registration's language dialog (RegisterSelectLanguageDialog). */
public final class LanguageDialogBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final RecyclerView registerRvLanguage;
    @NonNull public final TextView registerBtnOk;

    private LanguageDialogBinding(@NonNull View root) {
        // The constructor takes a plain View and casts it, so a layout whose root is not a
        // ConstraintLayout fails here with a ClassCastException.
        this.rootView = (ConstraintLayout) root;
        this.registerRvLanguage = root.findViewById(R.id.registerRvLanguage);
        this.registerBtnOk = root.findViewById(R.id.registerBtnOk);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, and parent only supplies layout params. It is added to
        // parent only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.register_language_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LanguageDialogBinding(root);
    }
}
