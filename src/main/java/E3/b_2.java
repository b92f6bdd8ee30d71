package E3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Lookups that view bindings use on an inflated layout. */
public final class b_2 {
  private b_2() {
  }

  /** The descendant of rootView with the given id, or null when the layout has none. */
  public static <T extends View> T a(View rootView, int id) {
    return ViewBindings.findChildViewById(rootView, id);
  }
}
