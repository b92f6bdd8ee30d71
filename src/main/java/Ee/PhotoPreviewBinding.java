/*
 * Inflates the preview layout and holds its views in two groups. One is a photo container with the
 * image and its confirm and delete buttons. The other is a video container with a SurfaceView and
 * its own confirm and delete buttons. inflate() builds the view tree and hands its FrameLayout
 * root to the private constructor, which looks up each child once.
 */
package Ee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.photo_preview: the captured photo or video with its confirm and delete buttons. */
public final class PhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final FrameLayout photoContainer;
  @NonNull
  public final ImageView photoView;
  @NonNull
  public final TextView confirmPhotoButton;
  @NonNull
  public final TextView deletePhotoButton;
  @NonNull
  public final FrameLayout videoContainer;
  @NonNull
  public final SurfaceView surfaceView;
  @NonNull
  public final TextView confirmVideoButton;
  @NonNull
  public final TextView deleteVideoButton;

  /**
   * Photo and video each have their own confirm and delete fields, so each can get its own
   * listeners.
   */
  private PhotoPreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    photoContainer = rootView.findViewById(R.id.photoContainer);
    photoView = rootView.findViewById(R.id.photoView);
    confirmPhotoButton = rootView.findViewById(R.id.confirmPhotoButton);
    deletePhotoButton = rootView.findViewById(R.id.deletePhotoButton);
    videoContainer = rootView.findViewById(R.id.videoContainer);
    surfaceView = rootView.findViewById(R.id.surfaceView);
    confirmVideoButton = rootView.findViewById(R.id.confirmVideoButton);
    deleteVideoButton = rootView.findViewById(R.id.deleteVideoButton);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs the layout's root element to be a FrameLayout; otherwise it throws
    // ClassCastException.
    View root = inflater.inflate(R.layout.photo_preview, null, false);
    return new PhotoPreviewBinding((FrameLayout) root);
  }
}
