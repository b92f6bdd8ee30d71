/*
 * Inflates the search_member layout and hands its views to the caller as public final fields.
 * Either inflate overload builds the view tree and may add it to a parent. It then looks up each
 * child by id once and passes them to the private constructor, so a binding can only be obtained
 * through inflate. The nested empty layout gets its own binding, the one RootOnlyBinding.bind
 * returns for the view with id empty_layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;
import ui.binding2.RootOnlyBinding;

/**
 * Views of search_member: the search bar, the result list, its loading view and empty layout (SearchMemberActivity).
 */
public final class SearchMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final RootOnlyBinding emptyLayout;

  private SearchMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull EditText searchInput, @NonNull ImageView clearButton, @NonNull TextView searchButton, @NonNull RecyclerView resultList, @NonNull UiKitLoadingView loadingView, @NonNull RootOnlyBinding emptyLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.searchButton = searchButton;
    this.resultList = resultList;
    this.loadingView = loadingView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is attached nowhere,
    // so the caller has to place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent build the root's layout
    // params from its XML attributes without adding it. If attachToParent is true, the parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.search_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a LinearLayout or the cast throws ClassCastException. Each child is
    // searched for only inside root's own subtree, so the lookups give the same views whether or
    // not the root was attached.
    return new SearchMemberBinding((LinearLayout) root,
        (ImageView) root.findViewById(R.id.back_button),
        (EditText) root.findViewById(R.id.search_input),
        (ImageView) root.findViewById(R.id.clear_button),
        (TextView) root.findViewById(R.id.search_button),
        (RecyclerView) root.findViewById(R.id.result_list),
        (UiKitLoadingView) root.findViewById(R.id.loading_view),
        RootOnlyBinding.bind(root.findViewById(R.id.empty_layout)));
  }
}
