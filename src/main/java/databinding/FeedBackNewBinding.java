/*
 * Gives the feedback screen typed access to its back and submit buttons, the emoji-capable text
 * field, the character count, the media grid and the loading view. Here the inflate factory does
 * every lookup and casts each result, then passes the finished views to the private constructor,
 * which only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconEditText;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/** Views of feed_back_new: the title bar's back and submit, the text, its count, the media grid and the loading view (FeedBackNewActivity). */
public final class FeedBackNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final UiKitEmojiconEditText editContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final UiKitLoadingView loading;

  /**
   * Takes already resolved views in the order rootView, btnBack, btnSubmit, editContent, tvCount,
   * rvImages, loading; adding a view means changing both this signature and the call in inflate.
   */
  private FeedBackNewBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack, @NonNull TextView btnSubmit,
      @NonNull UiKitEmojiconEditText editContent, @NonNull TextView tvCount, @NonNull RecyclerView rvImages,
      @NonNull UiKitLoadingView loading) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.editContent = editContent;
    this.tvCount = tvCount;
    this.rvImages = rvImages;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_back_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each cast checks the found view's type at run time, so a layout change to a different widget
    // class fails here with ClassCastException, while a missing id gives null, which casts without
    // error.
    return new FeedBackNewBinding((FrameLayout) root,
        (TextView) root.findViewById(R.id.btn_back),
        (TextView) root.findViewById(R.id.btn_submit),
        (UiKitEmojiconEditText) root.findViewById(R.id.edit_content),
        (TextView) root.findViewById(R.id.tv_count),
        (RecyclerView) root.findViewById(R.id.rv_images),
        (UiKitLoadingView) root.findViewById(R.id.loading));
  }
}
