/*
 * Data binding for moment_activity_input_text: the constructor pulls the root layout and the input
 * view out of the mapped bindings array, and the three binding hooks stay empty because nothing is
 * ever pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.moment.display.view.input.MomentInputTextView;
import com.pelvinix.ixradex.R;

/** Data binding of R.layout.moment_activity_input_text: the page's root and its input; no variables. */
public class MomentBinding extends ViewDataBinding {
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // Puts inputView in slot 1 of the bindings array; slot 0 is the one read as the root layout.
    VIEW_ID_MAP.put(R.id.inputView, 1);
  }

  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final MomentInputTextView inputView;

  public MomentBinding(DataBindingComponent bindingComponent, View root) {
    // Asks for an array of two slots, which matches indices 0 and 1 read in the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_ID_MAP));
  }

  private MomentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    rootLayout = (ConstraintLayout) bindings[0];
    inputView = (MomentInputTextView) bindings[1];
    // Clears the root's tag before setRootTag runs, so no earlier tag on root survives.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    // With no variables nothing can go stale, so this stays false and executeBindings has nothing
    // to run.
    return false;
  }

  @Override
  public void invalidateAll() {
  }
}
