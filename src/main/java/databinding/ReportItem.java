/*
 * Inflates settings_quit_ensure_dialog, then checks through bind that its message and both buttons
 * exist before building the binding, failing fast with the missing view's resource name. Both
 * inflate forms route through bind, which callers can also use on a view that already exists.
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
 * Typed handles for settings_quit_ensure_dialog: the message with its cancel and ok buttons.
 */
public final class ReportItem implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  private ReportItem(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvCancel, @NonNull TextView tvOk) {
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
  public static ReportItem inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only, so bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.settings_quit_ensure_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportItem bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a failed lookup it names the first missing
    // view; for example, if tvContent is found but tvCancel is not, id is R.id.tvCancel when the
    // message is built.
    int id = R.id.tvContent;
    TextView tvContent = ViewBindings.findChildViewById(rootView, id);
    // The nested checks stop at the first null, so later views are not searched once one is
    // missing.
    if (tvContent != null) {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel != null) {
        id = R.id.tvOk;
        TextView tvOk = ViewBindings.findChildViewById(rootView, id);
        if (tvOk != null) {
          // Reached only when all three views were found; the root must also be a LinearLayout, or
          // the cast throws a ClassCastException.
          return new ReportItem((LinearLayout) rootView, tvContent, tvCancel, tvOk);
        }
      }
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
