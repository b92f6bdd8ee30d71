/*
 * Holds view ids as static constants under the names callers use. The first three point at the
 * button dialog's views, and the rest point at the icon grid's nine icons in order.
 */
package dialogres;

import com.pelvinix.ixradex.R;

/** The view ids of the button dialog and the icon grid (res/layout/button_dialog.xml, icon_grid.xml). */
public final class DialogViewIds {
  /**
   * The constructor is private and empty, so the class is never instantiated and only its
   * constants are read.
   */
  private DialogViewIds() {
  }

  public static final int enterButton = R.id.dialog_confirm_button;
  public static final int enterIcon = R.id.dialog_cancel_button;
  public static final int detailView = R.id.dialog_message_text;
  public static final int context = R.id.grid_icon_one;
  public static final int itemView = R.id.grid_icon_two;
  public static final int onEnterRoomClick = R.id.grid_icon_three;
  public static final int onSayHiClick = R.id.grid_icon_four;
  public static final int onProfileClick = R.id.grid_icon_five;
  public static final int onChatClick = R.id.grid_icon_six;
  public static final int sensorTag = R.id.grid_icon_seven;
  public static final int nicknameView = R.id.grid_icon_eight;
  public static final int labelsView = R.id.grid_icon_nine;
}
