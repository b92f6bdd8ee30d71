/*
 * Constants that give the message screens the R.id values of their views under fixed field names,
 * so binding code can find each view by these names. Each field is copied from R.id when the class
 * is first used, and the class holds nothing but these static ints.
 */
package app.messageresources;

import com.pelvinix.ixradex.R;

/** The views of the message screens' bindings; each is the R.id entry of the same name. */
public final class MessageViewIds {
  /**
   * Private, so the class is never instantiated and callers only read the fields statically.
   */
  private MessageViewIds() {
  }

  public static final int containerFirst = R.id.containerFirst;
  public static final int containerSecond = R.id.containerSecond;
  public static final int emptyView = R.id.emptyView;
  public static final int headerLayout = R.id.headerLayout;
  public static final int imageFirst = R.id.imageFirst;
  public static final int imageSecond = R.id.imageSecond;
  public static final int imageThird = R.id.imageThird;
  public static final int imageView = R.id.imageView;
  public static final int loadingView = R.id.loadingView;
  public static final int recyclerView = R.id.recyclerView;
  public static final int refreshLayout = R.id.refreshLayout;
  public static final int stateLayoutFirst = R.id.stateLayoutFirst;
  public static final int stateLayoutSecond = R.id.stateLayoutSecond;
  public static final int textFifth = R.id.textFifth;
  public static final int textFirst = R.id.textFirst;
  public static final int textFourth = R.id.textFourth;
  public static final int textSecond = R.id.textSecond;
  public static final int textThird = R.id.textThird;
  public static final int titleView = R.id.titleView;
}
