package memberres;

/** View ids under the names the member screens read: the bottom sheet dialog's sheet frame. */
public final class MemberIds {
  private MemberIds() {
  }

  public static final int designBottomSheet = com.google.android.material.R.id.design_bottom_sheet;
}
