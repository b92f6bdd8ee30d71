/*
 * Inflates the capture page's layout and keeps only its FrameLayout root, with no child lookups,
 * so getRoot() is all this binding offers.
 */
package Ee;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the root of R.layout.photograph_activity: the capture page's fragment container. */
public final class PhotographActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  private PhotographActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotographActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes are dropped; the root must be a
    // FrameLayout or the cast throws.
    View root = inflater.inflate(R.layout.photograph_activity, null, false);
    return new PhotographActivityBinding((FrameLayout) root);
  }
}
