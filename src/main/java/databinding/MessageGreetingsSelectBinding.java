/*
 * Inflates message_greetings_select and binds its close and refresh controls, the content area
 * with its greetings list, placeholder and loading views, and the don't-ask-again check, label and
 * confirm button. Only the three-argument inflate exists, so callers always pass a parent, or
 * null, and the attach flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/** Views of message_greetings_select: the greeting choice sheet (MessageGreetingsSelectDialog). */
public final class MessageGreetingsSelectBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  /**
   * These fields share one declaration; each still gets exactly one assignment in the constructor,
   * as final fields require.
   */
  @NonNull public final ImageView closeView, dontAskAgainCheck;
  @NonNull public final TextView refreshView, dontAskAgainLabel, confirmButton;
  @NonNull public final View contentView;
  @NonNull public final RecyclerView greetingsRecyclerView;
  @NonNull public final UiKitPlaceholderView placeholderView;
  @NonNull public final UiKitLoadingView loadingView;

  /**
   * Lookups run in an order that is not the declaration order; all nine child fields must be
   * assigned here, or the class does not compile.
   */
  private MessageGreetingsSelectBinding(@NonNull ConstraintLayout root) {
    rootView = root;
    closeView = root.findViewById(R.id.greetings_close);
    refreshView = root.findViewById(R.id.greetings_refresh);
    contentView = root.findViewById(R.id.greetings_content);
    greetingsRecyclerView = root.findViewById(R.id.greetings_list);
    placeholderView = root.findViewById(R.id.greetings_placeholder);
    loadingView = root.findViewById(R.id.greetings_loading);
    dontAskAgainCheck = root.findViewById(R.id.greetings_dont_ask_check);
    dontAskAgainLabel = root.findViewById(R.id.greetings_dont_ask_label);
    confirmButton = root.findViewById(R.id.greetings_confirm);
  }

  @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

  @NonNull
  public static MessageGreetingsSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout's own root, which is then cast to
    // ConstraintLayout for the constructor.
    View root = inflater.inflate(R.layout.message_greetings_select, parent, false);
    // Attaching needs a non-null parent, otherwise addView throws.
    if (attachToParent) parent.addView(root);
    return new MessageGreetingsSelectBinding((ConstraintLayout) root);
  }
}
