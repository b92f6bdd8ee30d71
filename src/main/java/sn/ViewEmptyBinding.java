package sn;

import android.view.View;

import F2.e_2;
import F2.g_2;

/**
 * Data binding of the message base module's layout view_empty, as its mapper creates it; nothing
 * in this tree reads its views, so it holds only the root.
 */
public class ViewEmptyBinding extends g_2 {

  public ViewEmptyBinding(e_2 component, View root) {
    super(component, root, 0);
    y(root);
  }

  @Override
  public void h() {
  }

  @Override
  public boolean o() {
    return false;
  }

  @Override
  public void q() {
  }
}
