/*
 * Inflates the camera capture layout without a parent and keeps typed references to its preview
 * surface and its three buttons, each resolved once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.ixradex.feature.moment.publish.ui.media.view.RecordButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.fragment_photograph_and_video: the camera preview, close, switch and capture buttons. */
public final class FragmentPhotographAndVideoBinding implements ViewBinding {
  /**
   * Public here, so callers can read the root directly as well as through getRoot.
   */
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final TextureView previewView;
  @NonNull
  public final TextView closeButton;
  @NonNull
  public final TextView switchCameraButton;
  @NonNull
  public final RecordButton recordButton;

  /**
   * The lookups store whatever findViewById returns, which is null for an id absent from the
   * layout.
   */
  private FragmentPhotographAndVideoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    previewView = rootView.findViewById(R.id.previewView);
    closeButton = rootView.findViewById(R.id.closeButton);
    switchCameraButton = rootView.findViewById(R.id.switchCameraButton);
    recordButton = rootView.findViewById(R.id.recordButton);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotographAndVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_* attributes are dropped. The caller gets a detached root and sets params when it
    // adds the root somewhere.
    View root = inflater.inflate(R.layout.fragment_photograph_and_video, null, false);
    // The cast requires the layout's root element to be a FrameLayout; otherwise it throws
    // ClassCastException.
    return new FragmentPhotographAndVideoBinding((FrameLayout) root);
  }
}
