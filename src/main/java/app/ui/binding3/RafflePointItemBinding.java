/*
 * Inflates raffle_point_item and caches its state image, a second image, a label and a
 * LinearLayout found by its own id. All four lookups run once in the private constructor.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds raffle_point_item.xml: one prize point of the raffle progress. */
public final class RafflePointItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout rafflePointItemRoot;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private RafflePointItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // findViewById also tests rootView itself, so if the layout's top element carries
    // raffle_point_item_root this field is the same object as rootView, only typed as
    // LinearLayout.
    rafflePointItemRoot = rootView.findViewById(R.id.raffle_point_item_root);
    stateImage = rootView.findViewById(R.id.state_image);
    imageView = rootView.findViewById(R.id.image_view);
    textView = rootView.findViewById(R.id.text_view);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RafflePointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RafflePointItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent without attaching lets the root's layout_ attributes take effect.
    View root = inflater.inflate(R.layout.raffle_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new RafflePointItemBinding(root);
  }
}
