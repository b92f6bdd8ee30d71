/*
 * Inflates wealth_level_bubble and exposes its image and content text as fields. The private
 * constructor finds each by id after inflate has built the tree and may have attached it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the wealth level bubble (wealth_level_bubble). */
public final class WealthLevelBubbleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout as rootView and getRoot. It is the layout's root itself, not a
   * separate child found by id.
   */
  @NonNull
  public final RelativeLayout wealthLevelBubbleRoot;

  @NonNull
  public final ImageView bubbleImage;

  @NonNull
  public final TextView contentText;

  private WealthLevelBubbleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.wealthLevelBubbleRoot = rootView;
    this.bubbleImage = rootView.findViewById(R.id.wealth_level_bubble_image);
    this.contentText = rootView.findViewById(R.id.wealth_level_bubble_content);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WealthLevelBubbleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true requires a non-null parent for addView. The root must be a
    // RelativeLayout for the cast below.
    View root = inflater.inflate(R.layout.wealth_level_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new WealthLevelBubbleBinding((RelativeLayout) root);
  }
}
