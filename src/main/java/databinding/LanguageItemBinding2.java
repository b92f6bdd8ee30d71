/*
 * Inflates register_language_item2, a LinearLayout row holding one language name text view. It
 * keeps the row and that text view, so a list item can set its label without searching again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout register_language_item2: a language of the language dialog (LanguageAdapter). */
public final class LanguageItemBinding2 implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvLanguage;

    private LanguageItemBinding2(@NonNull View root) {
        // Casting here means a layout with a different root type fails at construction with a
        // ClassCastException.
        this.rootView = (LinearLayout) root;
        this.tvLanguage = root.findViewById(R.id.tvLanguage);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation, where parent only shapes layout params. The row is added below only
        // if attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.register_language_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LanguageItemBinding2(root);
    }
}
