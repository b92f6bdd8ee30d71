/*
 * Data binding class for the full-screen video layout that exposes the thumbnail image and the two
 * video views. The public constructor collects the root's views into a four-slot bindings array
 * through VIEW_ID_MAP, and the private one reads the fields from that array by slot; the layout
 * has no variables, so the binding hooks below do nothing.
 */
package app.moment.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixradex.feature.moment.display.view.MomentCustomVideoView;
import com.ixradex.feature.moment.display.view.MomentEmptyControlVideoView;
import com.pelvinix.ixradex.R;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/** Data binding of R.layout.video_full_screen: the thumbnail and the two video views; no variables. */
public class VideoFullScreenBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slots 1 to 3 match the casts in the
   * private constructor, and slot 0 is not read.
   */
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    VIEW_ID_MAP.put(R.id.ivThumb, 1);
    VIEW_ID_MAP.put(R.id.emptyControlVideoView, 2);
    VIEW_ID_MAP.put(R.id.customVideoView, 3);
  }

  @NonNull
  public final ImageView ivThumb;
  @NonNull
  public final MomentEmptyControlVideoView emptyControlVideoView;
  @NonNull
  public final MomentCustomVideoView customVideoView;

  public VideoFullScreenBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_ID_MAP));
  }

  private VideoFullScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ivThumb = (ImageView) bindings[1];
    emptyControlVideoView = (MomentEmptyControlVideoView) bindings[2];
    customVideoView = (MomentCustomVideoView) bindings[3];
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }
}
