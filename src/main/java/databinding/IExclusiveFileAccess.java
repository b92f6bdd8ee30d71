/*
 * Holds the closed room page's root FrameLayout and its background, close, avatar and nickname
 * views. inflate inflates live_room_closed without attaching it and adds it to parent only if
 * attachToParent is set and parent is non-null. It then casts the root to FrameLayout and lets the
 * constructor find the four children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the closed live room page (live_room_closed): its background, close button and the presenter. */
public final class IExclusiveFileAccess implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView roomClosedFinishBt;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  private IExclusiveFileAccess(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.backgroundImage = rootView.findViewById(R.id.background_image);
    this.roomClosedFinishBt = rootView.findViewById(R.id.room_closed_finish_bt);
    this.avatarImage = rootView.findViewById(R.id.avatar_image);
    this.nicknameText = rootView.findViewById(R.id.nickname_text);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IExclusiveFileAccess inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_closed, parent, false);
    // Because of the null check, asking to attach with no parent returns an unattached root
    // instead of calling addView.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The cast requires the layout's root element to be a FrameLayout, otherwise it throws
    // ClassCastException.
    return new IExclusiveFileAccess((FrameLayout) root);
  }
}
