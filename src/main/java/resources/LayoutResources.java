package resources;

import com.pelvinix.ixradex.R;

/** The app's layout resources under the names the callers inflate; each is the R.layout entry of that name in snake case. */
public final class LayoutResources {
  private LayoutResources() {
  }

  public static final int activityReport = R.layout.activity_report;
  public static final int chatSearch = R.layout.chat_search;
  public static final int editList = R.layout.edit_list;
  public static final int emptyList = R.layout.empty_list;
  public static final int imageRow = R.layout.image_row;
  public static final int itemReportCategory = R.layout.item_report_category;
  public static final int playlist = R.layout.playlist;
  public static final int profileCard = R.layout.profile_card;
  public static final int refreshList = R.layout.refresh_list;
  public static final int roomCard = R.layout.room_card;
  public static final int rootOnly = R.layout.root_only;
  public static final int settings = R.layout.settings;
  public static final int titleText = R.layout.title_text;
}
