/*
 * Inflates the registration picture step's layout and keeps direct references to its title bar,
 * tip and count texts, image grid, next button and loading view, so callers reach them without
 * repeated lookups. inflate() is the only way to get an instance, because the constructor is
 * private.
 */
package Ee;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.register_publish_image: the registration's picture step (title bar, tip, count, grid, next, loading). */
public final class Live1v1RoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final UiKitTitleBar titleBar;
  @NonNull
  public final TextView tvTip;
  @NonNull
  public final TextView tvCount;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView btnNext;
  @NonNull
  public final UiKitLoadingView uikitLoading;

  /**
   * Each field comes from one findViewById on the root when the binding is built, so renaming an
   * id in the layout needs the same change here.
   */
  private Live1v1RoomBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.titleBar);
    tvTip = rootView.findViewById(R.id.tvTip);
    tvCount = rootView.findViewById(R.id.tvCount);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    btnNext = rootView.findViewById(R.id.btnNext);
    uikitLoading = rootView.findViewById(R.id.uikitLoading);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Live1v1RoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes are dropped, because no parent exists
    // to build its LayoutParams; the cast needs the root element to be a LinearLayout.
    View root = inflater.inflate(R.layout.register_publish_image, null, false);
    return new Live1v1RoomBinding((LinearLayout) root);
  }
}
