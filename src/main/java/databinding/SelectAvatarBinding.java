/*
 * Inflates select_avatar with no parent and exposes its album, camera and cancel text views, each
 * found once by id, alongside the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/**
 * Views of select_avatar: the album, camera and cancel choices (SelectAvatarActivity).
 */
public final class SelectAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCancel;

  private SelectAvatarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAlbum,
      @NonNull TextView tvCamera, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvAlbum = tvAlbum;
    this.tvCamera = tvCamera;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no params from a container and the root
    // is attached nowhere, so whoever shows it adds getRoot() itself. The root must be a
    // LinearLayout, or the cast throws ClassCastException.
    View root = inflater.inflate(R.layout.select_avatar, null, false);
    return new SelectAvatarBinding((LinearLayout) root, (TextView) root.findViewById(R.id.tv_album),
        (TextView) root.findViewById(R.id.tv_camera), (TextView) root.findViewById(R.id.tv_cancel));
  }
}
