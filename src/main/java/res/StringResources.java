/*
 * Maps the names callers read to string resource ids, and formats a string resource with arguments
 * from either a Resources object or a Context, whose overload reads the context's resources and
 * delegates.
 */
package res;

import com.pelvinix.ixradex.R;

/** Strings under the names the callers read, and getString for a resource with format arguments. */
public final class StringResources {
  private StringResources() {
  }

  public static final int LIVE_INVITE_C_COUNT_DOWN = R.string.live_invite_c_count_down;
  public static final int detailView = R.string.detail_view;
  public static final int max_tags_reached = R.string.max_tags_reached;
  public static final int member_edit_complete = R.string.member_edit_complete;

  public static String getString(android.content.res.Resources resources, int id, Object... formatArgs) {
    return resources.getString(id, formatArgs);
  }

  /**
   * Delegates to the Resources overload, so both give the same text for the same id and arguments.
   */
  public static String getString(android.content.Context context, int id, Object... formatArgs) {
    return getString(context.getResources(), id, formatArgs);
  }
}
