/*
 * Holds a confirmation dialog's question text and its cancel and OK labels. Both inflate overloads
 * end in bind, which looks up each required child and throws if one is missing, so a constructed
 * instance never holds a null view. The single-argument inflate forwards with a null parent and no
 * attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvinix.ixradex.R;

/**
 * Views of dialog_language_confirm: the question and its two answers (LanguageConfirmDialog).
 */
public final class GiftTabConfig implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  /**
   * Takes the views already found, so every check happens in bind before construction.
   */
  private GiftTabConfig(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTabConfig inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftTabConfig inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching the root; the root is attached below only when
    // asked.
    View root = inflater.inflate(R.layout.dialog_language_confirm, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftTabConfig bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails it names the view that was
    // missing.
    int id = 0;
    // The labeled block lets each failed lookup jump straight to the throw. For example, if
    // tvCancel is absent, the break leaves id at R.id.tvCancel and the message names tvCancel.
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }
      // This is reached only when all three lookups succeed. The cast still requires a
      // LinearLayout root element.
      return new GiftTabConfig((LinearLayout) rootView, tvContent, tvCancel, tvOk);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error says
    // which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
