/*
 * Gives the app's layout resources the names callers inflate them by; each field copies one
 * R.layout constant and nothing changes at run time. The field names mix camelCase, snake_case and
 * upper case, and callers use these exact names, so renaming a field means changing its callers,
 * while renaming a layout file changes only the right-hand side here.
 */
package app.resources;

import com.pelvinix.ixradex.R;

/** The app's layout resources under the names the callers inflate; each is the R.layout entry of that name in snake case. */
public final class LayoutIds {
  private LayoutIds() {
  }

  /**
   * ICON_TEXT_ITEM (icon_text_item) and iconText (icon_text) are two different layouts.
   */
  public static final int ICON_TEXT_ITEM = R.layout.icon_text_item;
  public static final int audioMessage = R.layout.audio_message;
  public static final int avatarEffect = R.layout.avatar_effect;
  public static final int avatarEffectImage = R.layout.avatar_effect_image;
  public static final int avatarImage = R.layout.avatar_image;
  public static final int avatarProfile = R.layout.avatar_profile;
  public static final int avatarSpace = R.layout.avatar_space;
  public static final int avatar_info = R.layout.avatar_info;
  public static final int avatar_svg_item = R.layout.avatar_svg_item;
  public static final int buttonPanel = R.layout.button_panel;
  public static final int cardContent = R.layout.card_content;
  public static final int cardDetail = R.layout.card_detail;
  public static final int cardSummary = R.layout.card_summary;
  /**
   * card_grid and card_grid_large are separate layouts, as are gift_progress and
   * gift_progress_linear further down.
   */
  public static final int card_grid = R.layout.card_grid;
  public static final int card_grid_large = R.layout.card_grid_large;
  public static final int chatFloat = R.layout.chat_float;
  public static final int chatPanel = R.layout.chat_panel;
  public static final int clipStage = R.layout.clip_stage;
  public static final int constraintRoot = R.layout.constraint_root;
  public static final int container = R.layout.container;
  public static final int effectIcon = R.layout.effect_icon;
  /**
   * A layout id: StateViewIds.effectPlayer is a view id from R.id, so the two share a name but not
   * a value or a use.
   */
  public static final int effectPlayer = R.layout.effect_player;
  /**
   * effectQueue points at effect_queue_player, not effect_queue; the layout named effect_queue is
   * the effect_queue field on the next line.
   */
  public static final int effectQueue = R.layout.effect_queue_player;
  public static final int effect_queue = R.layout.effect_queue;
  public static final int emojiText = R.layout.emoji_text;
  public static final int frame_image = R.layout.frame_image;
  public static final int giftItem = R.layout.gift_item;
  public static final int gift_panel = R.layout.gift_panel;
  public static final int gift_progress = R.layout.gift_progress;
  public static final int gift_progress_linear = R.layout.gift_progress_linear;
  public static final int iconText = R.layout.icon_text;
  public static final int image = R.layout.image;
  public static final int imageOverlay = R.layout.image_overlay;
  public static final int imagePage = R.layout.image_page;
  public static final int item = R.layout.item;
  public static final int item_popup_menu = R.layout.item_popup_menu;
  public static final int layout_popup_menu = R.layout.layout_popup_menu;
  public static final int liveRelationStage = R.layout.live_relation_stage;
  public static final int liveRoom = R.layout.live_room;
  public static final int liveRoomItem = R.layout.live_room_item;
  public static final int liveRoomOverlay = R.layout.live_room_overlay;
  public static final int liveRoomPanel = R.layout.live_room_panel;
  public static final int loading = R.layout.loading;
  public static final int main = R.layout.main;
  public static final int mainPanel = R.layout.main_panel;
  public static final int markItem = R.layout.mark_item;
  public static final int plainLayout = R.layout.plain_layout;
  public static final int quadeLio = R.layout.quade_lio;
  public static final int recyclerPanel = R.layout.recycler_panel;
  public static final int recyclerProgress = R.layout.recycler_progress;
  public static final int refreshHeader = R.layout.refresh_header;
  public static final int relative_root = R.layout.relative_root;
  public static final int roomMember = R.layout.room_member;
  public static final int roomPanel = R.layout.room_panel;
  /**
   * stateFlow, stateImage and stateText are state_flow, state_image and state_text, not the
   * layouts in StateLayoutIds such as state_text_state.
   */
  public static final int stateFlow = R.layout.state_flow;
  public static final int stateImage = R.layout.state_image;
  public static final int stateText = R.layout.state_text;
  public static final int switch_tab_pager = R.layout.switch_tab_pager;
  public static final int textInfo = R.layout.text_info;
  public static final int text_pair = R.layout.text_pair;
  public static final int titleBar = R.layout.title_bar;
  public static final int uikitImage = R.layout.uikit_image;
  /**
   * liveRelationStageGuest is live_relation_stage_guest, a layout of its own apart from
   * liveRelationStage.
   */
  public static final int liveRelationStageGuest = R.layout.live_relation_stage_guest;
}
