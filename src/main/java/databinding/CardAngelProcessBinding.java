/*
 * Wraps the card_angel_process layout: a root frame holding the phase list and an open button.
 * processContainer and the root are the same FrameLayout object, so either name reaches the frame.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the angel-7 stage's process bar (card_angel_process). */
public final class CardAngelProcessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout processContainer;

  @NonNull
  public final RecyclerView processList;

  @NonNull
  public final TextView prilaFenOpenBtn;

  private CardAngelProcessBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // No lookup happens here because the container is the root itself. Changes made through one
    // field show on the other.
    this.processContainer = rootView;
    this.processList = rootView.findViewById(R.id.angel_process_list);
    this.prilaFenOpenBtn = rootView.findViewById(R.id.angel_process_open_btn);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAngelProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_angel_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new CardAngelProcessBinding((FrameLayout) root);
  }
}
