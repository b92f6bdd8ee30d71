/*
 * Inflates item_greetings and keeps its root and two child views, each found by id once when
 * constructed; the root also serves as the button field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.pelvinix.ixradex.R;

/** Views of item_greetings: one greeting row of the choice sheet (GreetingsAdapter). */
public final class ItemGreetingsBinding implements ViewBinding {
  @NonNull public final StateConstraintLayout button;
  @NonNull public final TextView textView;
  @NonNull public final ImageView selectedView;

  private ItemGreetingsBinding(@NonNull StateConstraintLayout root) {
    button = root;
    textView = root.findViewById(R.id.greeting_text);
    selectedView = root.findViewById(R.id.greeting_selected);
  }

  /**
   * getRoot and button return the same view.
   */
  @Override @NonNull public StateConstraintLayout getRoot() { return button; }

  @NonNull
  public static ItemGreetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only lends layout params; attachToParent
    // decides the attach.
    View root = inflater.inflate(R.layout.item_greetings, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast needs the layout's root to be a StateConstraintLayout, or ClassCastException is
    // thrown.
    return new ItemGreetingsBinding((StateConstraintLayout) root);
  }
}
