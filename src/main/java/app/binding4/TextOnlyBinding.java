/*
 * Binds the text_only layout, whose root is itself a TextView, so rootView and secondText hold the
 * same view. inflate builds it unattached, adds it to the parent only when asked, and hands it to
 * bind.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import E3.a_2;
import res.LayoutRes;

public final class TextOnlyBinding implements a_2 {
  public final TextView rootView;

  public final TextView secondText;

  public TextOnlyBinding(TextView rootView, TextView firstText) {
    this.rootView = rootView;
    this.secondText = firstText;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextOnlyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the text view.
    TextView primaryText = (TextView) rootView;
    // Null is rejected first, so a ClassCastException above means the root is not a TextView.
    return new TextOnlyBinding(primaryText, primaryText);
  }
}
