/*
 * Binds the language screen's title bar and language list, checking that both exist before the
 * binding is built. inflate delegates to bind, which looks up each view, fails fast on the first
 * one missing, and otherwise passes both to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/**
 * Views of activity_switch_language: the title bar and the language grid (SwitchLanguageActivity).
 */
public final class ActivitySwitchLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UiKitTitleBar navTitleBar;

  @NonNull
  public final RecyclerView rvLanguages;

  private ActivitySwitchLanguageBinding(@NonNull LinearLayout rootView, @NonNull UiKitTitleBar navTitleBar, @NonNull RecyclerView rvLanguages) {
    this.rootView = rootView;
    this.navTitleBar = navTitleBar;
    this.rvLanguages = rvLanguages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_switch_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchLanguageBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the error below can name exactly the view that was
    // missing.
    int id = 0;
    // Breaking out of this labeled block skips the return and reaches the throw. Example: if
    // navTitleBar exists but rvLanguages does not, id is R.id.rvLanguages when the second break
    // runs.
    missingId: {
      id = R.id.navTitleBar;
      UiKitTitleBar navTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (navTitleBar == null) {
        break missingId;
      }
      id = R.id.rvLanguages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }
      return new ActivitySwitchLanguageBinding((LinearLayout) rootView, navTitleBar, rvLanguages);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
