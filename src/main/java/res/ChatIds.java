/*
 * Gathers the R.id values of the conversation screens into one holder with no methods and no state
 * beyond its constants. Every field copies an id straight from the app's generated R class.
 * Renaming or deleting an id in a layout therefore breaks the build here first, and the numbers
 * themselves come from the resource build, not from this code.
 */
package res;

import com.pelvinix.ixradex.R;

/** The view ids of the conversation screens under the names their bindings read; each is the R.id entry of the same name. */
public final class ChatIds {
  /**
   * The only constructor is private and the class is final, so it is never instantiated or
   * extended and its fields are read statically.
   */
  private ChatIds() {
  }

  public static final int avatar = R.id.avatar;
  public static final int avatarImage = R.id.avatarImage;
  public static final int banner_container = R.id.banner_container;
  public static final int barrier = R.id.barrier;
  public static final int bottomBanner = R.id.bottomBanner;
  public static final int clip_avatar = R.id.clip_avatar;
  public static final int clip_close = R.id.clip_close;
  public static final int clip_divider = R.id.clip_divider;
  public static final int clip_footer = R.id.clip_footer;
  /**
   * This is an R.id value, while LayoutRes.clip_layout is an R.layout value with the same name.
   * Ids and layouts are separate resource types, so the two ints differ and cannot stand in for
   * each other.
   */
  public static final int clip_header = R.id.clip_header;
  public static final int clip_layout = R.id.clip_layout;
  public static final int clip_subtitle = R.id.clip_subtitle;
  public static final int clip_title = R.id.clip_title;
  public static final int containerId = R.id.containerId;
  public static final int content_frame = R.id.content_frame;
  public static final int conversation_button = R.id.conversation_button;
  public static final int conversation_container = R.id.conversation_container;
  public static final int conversation_image = R.id.conversation_image;
  public static final int conversation_list = R.id.conversation_list;
  public static final int conversation_subtitle = R.id.conversation_subtitle;
  public static final int conversation_title = R.id.conversation_title;
  public static final int dividerBottom = R.id.dividerBottom;
  public static final int dividerTop = R.id.dividerTop;
  public static final int emptyImage = R.id.emptyImage;
  public static final int emptyText = R.id.emptyText;
  public static final int empty_view = R.id.empty_view;
  public static final int float_layout = R.id.float_layout;
  /**
   * R.id.footer is a view id. LayoutRes.footer is a layout that inflates
   * item_message_type_default, so the shared name implies no link between them.
   */
  public static final int footer = R.id.footer;
  /**
   * Holds the same value as ResViewIds.ICON, since both read R.id.icon. An id is shared by every
   * layout that declares it, so a lookup from a parent holding several such views finds whichever
   * one the search meets first.
   */
  public static final int icon = R.id.icon;
  public static final int item_avatar = R.id.item_avatar;
  public static final int item_city = R.id.item_city;
  public static final int item_content = R.id.item_content;
  public static final int item_count = R.id.item_count;
  public static final int item_header = R.id.item_header;
  public static final int item_image_first = R.id.item_image_first;
  public static final int item_image_second = R.id.item_image_second;
  public static final int item_list = R.id.item_list;
  public static final int item_name = R.id.item_name;
  public static final int item_space = R.id.item_space;
  public static final int item_subtitle = R.id.item_subtitle;
  public static final int item_time = R.id.item_time;
  public static final int item_title = R.id.item_title;
  public static final int item_top = R.id.item_top;
  public static final int leftIcon = R.id.leftIcon;
  public static final int list = R.id.list;
  public static final int loading = R.id.loading;
  public static final int marqueeText = R.id.marqueeText;
  public static final int nickname = R.id.nickname;
  public static final int placeholder = R.id.placeholder;
  public static final int refresh_layout = R.id.refresh_layout;
  public static final int retryText = R.id.retryText;
  public static final int rightIcon = R.id.rightIcon;
  public static final int stats_badge = R.id.stats_badge;
  public static final int stats_count = R.id.stats_count;
  public static final int stats_icon = R.id.stats_icon;
  public static final int stats_subtitle = R.id.stats_subtitle;
  public static final int stats_time = R.id.stats_time;
  public static final int stats_title = R.id.stats_title;
  public static final int tab_content = R.id.tab_content;
  public static final int tab_icon = R.id.tab_icon;
  public static final int tab_layout = R.id.tab_layout;
  public static final int tab_logo = R.id.tab_logo;
  /**
   * R.id.title is distinct from StringRes.title and ResStrings.TITLE, which are string ids that
   * only share the name.
   */
  public static final int title = R.id.title;
  public static final int topBanner = R.id.topBanner;
  public static final int view_pager = R.id.view_pager;
}
