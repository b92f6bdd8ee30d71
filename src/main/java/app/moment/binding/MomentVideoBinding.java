/*
 * Inflates or binds the moment video layout and holds typed references to its texture surface,
 * thumbnail, cover, loading spinner, play button and progress bar. inflate builds the view tree
 * and hands it to bind, which checks every required id before any binding is made; the private
 * constructor only stores the views it is given. Code that already has the inflated view can call
 * bind directly.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.moment_video: the video surface, its thumbnail, cover and controls. */
public final class MomentVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextureView texture;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final View cover;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ProgressBar progressBar;

  private MomentVideoBinding(@NonNull FrameLayout rootView, @NonNull TextureView texture,
      @NonNull ImageView thumbImage, @NonNull View cover, @NonNull ProgressBar loading,
      @NonNull ImageView playBtn, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.texture = texture;
    this.thumbImage = thumbImage;
    this.cover = cover;
    this.loading = loading;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentVideoBinding bind(@NonNull View rootView) {
    // The ids are checked in this order; the first one with no view under the root ends the call
    // with a NullPointerException whose message holds that id's resource name, so no binding is
    // built with a null field.
    int[] ids = {R.id.texture, R.id.thumb_image, R.id.cover, R.id.loading, R.id.play_btn,
        R.id.progress_bar};
    for (int id : ids) {
      if (rootView.findViewById(id) == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
      }
    }
    // Each view is looked up again for the constructor; the root must be a FrameLayout or the cast
    // throws ClassCastException.
    return new MomentVideoBinding((FrameLayout) rootView, rootView.findViewById(R.id.texture),
        rootView.findViewById(R.id.thumb_image), rootView.findViewById(R.id.cover),
        rootView.findViewById(R.id.loading), rootView.findViewById(R.id.play_btn),
        rootView.findViewById(R.id.progress_bar));
  }
}
