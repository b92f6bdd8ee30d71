package Zm;

import android.view.View;

import F2.e_2;
import F2.g_2;

/**
 * Data binding of a follow list row (layout item_follow_list), as the member follow module's mapper
 * creates it; nothing in this tree reads its views, so it holds only the root.
 */
public class ItemFollowListBinding extends g_2 {

  public ItemFollowListBinding(e_2 component, View root) {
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
