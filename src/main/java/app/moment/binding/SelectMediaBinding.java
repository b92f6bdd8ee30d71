/*
 * Inflates the media selection layout and exposes its LinearLayout root, its close button and its
 * two option texts. The private constructor looks the three views up by id under the root right
 * after inflate creates it.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.select_media: the close button and the two media options. */
public final class SelectMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView closeButton;
  @NonNull
  public final TextView firstOptionView;
  @NonNull
  public final TextView secondOptionView;

  private SelectMediaBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    closeButton = rootView.findViewById(R.id.closeButton);
    firstOptionView = rootView.findViewById(R.id.firstOptionView);
    secondOptionView = rootView.findViewById(R.id.secondOptionView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, and the
    // view is left unattached.
    View root = inflater.inflate(R.layout.select_media, null, false);
    return new SelectMediaBinding((LinearLayout) root);
  }
}
