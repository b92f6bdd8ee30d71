/*
 * Holds view ids as constants, with no methods or state, most of them from the app's generated R
 * class. The exception, bottomSheet, comes from the Material Components library's R, so it names
 * an id that library declares rather than one from this app's layouts.
 */
package res;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ResViewIds {
  /**
   * The sole constructor is private, so the class is only read through its static fields.
   */
  private ResViewIds() {
  }

  /**
   * ICON equals ChatIds.icon, since both are R.id.icon.
   */
  public static final int ICON = R.id.icon;
  public static final int LABEL = R.id.label;
  /**
   * Read from com.google.android.material.R, so renaming an app layout never affects it; it exists
   * only while that library defines the id.
   */
  public static final int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
  public static final int actionBar1 = R.id.actionBar1;
  public static final int actionBar2 = R.id.actionBar2;
  public static final int actionBar3 = R.id.actionBar3;
  public static final int audioMessage = R.id.audioMessage;
  public static final int bottomLayout = R.id.bottomLayout;
  /**
   * chatEffectPlayer and roomEffectPlayer further down are distinct ids.
   */
  public static final int chatEffectPlayer = R.id.chatEffectPlayer;
  /**
   * Each numbered id is a separate resource: five chatIconImage, eight chatTextView, ten
   * roomIconImage and three roomTextView. No array or arithmetic links a number to its id.
   */
  public static final int chatIconImage1 = R.id.chatIconImage1;
  public static final int chatIconImage2 = R.id.chatIconImage2;
  public static final int chatIconImage3 = R.id.chatIconImage3;
  public static final int chatIconImage4 = R.id.chatIconImage4;
  public static final int chatIconImage5 = R.id.chatIconImage5;
  public static final int chatStateText = R.id.chatStateText;
  public static final int chatTextView1 = R.id.chatTextView1;
  public static final int chatTextView2 = R.id.chatTextView2;
  public static final int chatTextView3 = R.id.chatTextView3;
  public static final int chatTextView4 = R.id.chatTextView4;
  public static final int chatTextView5 = R.id.chatTextView5;
  public static final int chatTextView6 = R.id.chatTextView6;
  public static final int chatTextView7 = R.id.chatTextView7;
  public static final int chatTextView8 = R.id.chatTextView8;
  public static final int contentGroup = R.id.contentGroup;
  public static final int contentLayout = R.id.contentLayout;
  /**
   * divider1 to divider3 are three independent ids.
   */
  public static final int divider1 = R.id.divider1;
  public static final int divider2 = R.id.divider2;
  public static final int divider3 = R.id.divider3;
  public static final int emojiText = R.id.emojiText;
  public static final int footerLayout = R.id.footerLayout;
  public static final int inputEditText = R.id.inputEditText;
  public static final int listLayout = R.id.listLayout;
  public static final int loadingView = R.id.loadingView;
  public static final int middleLayout = R.id.middleLayout;
  /**
   * recyclerView without a number is its own id, not an alias of recyclerView1.
   */
  public static final int recyclerView = R.id.recyclerView;
  public static final int recyclerView1 = R.id.recyclerView1;
  public static final int recyclerView2 = R.id.recyclerView2;
  public static final int recyclerView3 = R.id.recyclerView3;
  public static final int roomEffectPlayer = R.id.roomEffectPlayer;
  public static final int roomIconImage1 = R.id.roomIconImage1;
  /**
   * Fields run in text order, so roomIconImage10 sits between 1 and 2.
   */
  public static final int roomIconImage10 = R.id.roomIconImage10;
  public static final int roomIconImage2 = R.id.roomIconImage2;
  public static final int roomIconImage3 = R.id.roomIconImage3;
  public static final int roomIconImage4 = R.id.roomIconImage4;
  public static final int roomIconImage5 = R.id.roomIconImage5;
  public static final int roomIconImage6 = R.id.roomIconImage6;
  public static final int roomIconImage7 = R.id.roomIconImage7;
  public static final int roomIconImage8 = R.id.roomIconImage8;
  public static final int roomIconImage9 = R.id.roomIconImage9;
  public static final int roomStateText = R.id.roomStateText;
  public static final int roomTextView1 = R.id.roomTextView1;
  public static final int roomTextView2 = R.id.roomTextView2;
  public static final int roomTextView3 = R.id.roomTextView3;
  public static final int sideLayout = R.id.sideLayout;
  public static final int subtitleText = R.id.subtitleText;
  public static final int titleText = R.id.titleText;
  public static final int topLayout = R.id.topLayout;
  public static final int uikitImage = R.id.uikitImage;
}
