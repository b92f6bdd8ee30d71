/*
 * Maps call-site names to layout resource ids using static int constants only: no methods, no
 * state, no instances. Many layouts can be reached under two names, one following the file name
 * and one from the chat binding scheme. Both fields hold the same int, so editing such a layout
 * file changes what both names inflate. A name alone is no guide to the file, so check the
 * right-hand side before assuming which layout a field inflates.
 */
package res;

import com.pelvinix.ixradex.R;

/**
 * The app's layout resources under the names the callers inflate; each is the R.layout entry of that
 * name in snake case, except the chat binding bases' names (audio_message, chat_card, ...): those are
 * the layouts the chat's mapper (feature/message/detail) binds to their bindings.
 */
public final class LayoutRes {
  /**
   * Private and the only constructor, so the constants are read statically and the class cannot be
   * instantiated.
   */
  private LayoutRes() {
  }

  public static final int C = R.layout.c;
  public static final int D = R.layout.d;
  public static final int E = R.layout.e;
  public static final int F = R.layout.f;
  public static final int activityMessage = R.layout.activity_message;
  public static final int activity_avatar = R.layout.activity_avatar;
  /**
   * Same id as itemMessageTypeAudio, so a map or set keyed by these ints sees one entry for both
   * names.
   */
  public static final int audio_message = R.layout.item_message_type_audio;
  /**
   * Same id as itemMessageType1v1Letter, even though the name mentions an avatar.
   */
  public static final int avatar_message = R.layout.item_message_type1v1_letter;
  public static final int barrier_state = R.layout.barrier_state;
  /**
   * Same id as itemMessageTypeBeanSaleCard.
   */
  public static final int card_item = R.layout.item_message_type_bean_sale_card;
  /**
   * chat_card and itemMessageTypeFriend both inflate item_message_type_friend. chat_message below
   * pairs the same way with itemMessageTypeHelloText.
   */
  public static final int chat_card = R.layout.item_message_type_friend;
  public static final int chat_message = R.layout.item_message_type_hello_text;
  public static final int clip_layout = R.layout.clip_layout;
  public static final int clip_marquee = R.layout.clip_marquee;
  public static final int clip_marquee_row = R.layout.clip_marquee_row;
  public static final int detailView = R.layout.detail_view;
  public static final int dialogLiveCallSelect = R.layout.dialog_live_call_select;
  public static final int dialogMessageMore = R.layout.dialog_message_more;
  public static final int effect_marquee = R.layout.effect_marquee;
  public static final int effect_player = R.layout.effect_player;
  /**
   * Shares its layout with itemMessageTypeSystemTemplateText. It is not emoji_only two lines down,
   * which is a separate layout.
   */
  public static final int emoji_message = R.layout.item_message_type_system_template_text;
  public static final int emoji_only = R.layout.emoji_only;
  public static final int f0 = R.layout.f0;
  /**
   * Not the footer view id in ChatIds: this is the default message item layout, the same int as
   * itemMessageTypeDefault.
   */
  public static final int footer = R.layout.item_message_type_default;
  public static final int fragmentMessageBottom = R.layout.fragment_message_bottom;
  public static final int fragmentMessageEffectPlayLayout = R.layout.fragment_message_effect_play_layout;
  public static final int fragmentMessageList = R.layout.fragment_message_list;
  public static final int fragmentMessageMain = R.layout.fragment_message_main;
  public static final int fragmentMessageTop = R.layout.fragment_message_top;
  /**
   * frame equals activityMessage, and gift_player on the next line equals
   * fragmentMessageEffectPlayLayout.
   */
  public static final int frame = R.layout.activity_message;
  public static final int gift_player = R.layout.fragment_message_effect_play_layout;
  public static final int h0 = R.layout.h0;
  public static final int image_only = R.layout.image_only;
  public static final int image_text_card = R.layout.image_text_card;
  /**
   * Same as itemMessageTypeText. message_input further down is fragment_message_bottom instead, so
   * these two similar names inflate different layouts.
   */
  public static final int input_message = R.layout.item_message_type_text;
  public static final int itemInputExtend = R.layout.item_input_extend;
  public static final int itemMessageCommonAvatar = R.layout.item_message_common_avatar;
  public static final int itemMessageCommonTime = R.layout.item_message_common_time;
  public static final int itemMessageHelloBubble = R.layout.item_message_hello_bubble;
  public static final int itemMessageInvite2LiveRoom = R.layout.item_message_invite2_live_room;
  public static final int itemMessageSvipImageTextCard = R.layout.item_message_svip_image_text_card;
  public static final int itemMessageType1v1Letter = R.layout.item_message_type1v1_letter;
  public static final int itemMessageTypeAudio = R.layout.item_message_type_audio;
  public static final int itemMessageTypeBeanSaleCard = R.layout.item_message_type_bean_sale_card;
  public static final int itemMessageTypeDefault = R.layout.item_message_type_default;
  public static final int itemMessageTypeFriend = R.layout.item_message_type_friend;
  public static final int itemMessageTypeGift = R.layout.item_message_type_gift;
  public static final int itemMessageTypeGiftCard = R.layout.item_message_type_gift_card;
  public static final int itemMessageTypeHelloText = R.layout.item_message_type_hello_text;
  public static final int itemMessageTypeHint = R.layout.item_message_type_hint;
  public static final int itemMessageTypeImage = R.layout.item_message_type_image;
  public static final int itemMessageTypeMemberCard = R.layout.item_message_type_member_card;
  public static final int itemMessageTypeRecall = R.layout.item_message_type_recall;
  public static final int itemMessageTypeSystemReportResult = R.layout.item_message_type_system_report_result;
  public static final int itemMessageTypeSystemTemplateMix = R.layout.item_message_type_system_template_mix;
  public static final int itemMessageTypeSystemTemplateText = R.layout.item_message_type_system_template_text;
  public static final int itemMessageTypeText = R.layout.item_message_type_text;
  public static final int item_image_and_text = R.layout.item_image_and_text;
  public static final int item_image_text = R.layout.item_image_text;
  /**
   * item_message is the gift card item layout, equal to itemMessageTypeGiftCard, not a general
   * message item.
   */
  public static final int item_message = R.layout.item_message_type_gift_card;
  /**
   * These two snake-case names repeat itemMessageCommonAvatar and itemMessageCommonTime with
   * identical ids.
   */
  public static final int item_message_common_avatar = R.layout.item_message_common_avatar;
  public static final int item_message_common_time = R.layout.item_message_common_time;
  /**
   * Equal to itemMessageTypeSystemReportResult. Next, item_svga_avatar is fragment_message_top and
   * list_panel is fragment_message_list.
   */
  public static final int item_message_extended = R.layout.item_message_type_system_report_result;
  public static final int item_svga_avatar = R.layout.fragment_message_top;
  public static final int list_panel = R.layout.fragment_message_list;
  public static final int member_info_item = R.layout.member_info_item;
  /**
   * message_bubble is the gift item (itemMessageTypeGift), and message_detail is the svip
   * image-text card item.
   */
  public static final int message_bubble = R.layout.item_message_type_gift;
  public static final int message_detail = R.layout.item_message_svip_image_text_card;
  public static final int message_input = R.layout.fragment_message_bottom;
  public static final int plain_view = R.layout.plain_view;
  /**
   * Equal to dialogLiveCallSelect. share_card below likewise equals dialogMessageMore.
   */
  public static final int profile_card = R.layout.dialog_live_call_select;
  public static final int profile_header = R.layout.profile_header;
  /**
   * Equal to itemMessageTypeSystemTemplateMix.
   */
  public static final int recycler_message = R.layout.item_message_type_system_template_mix;
  public static final int room_panel = R.layout.room_panel;
  public static final int share_card = R.layout.dialog_message_more;
  public static final int single_image = R.layout.single_image;
  public static final int square_avatar = R.layout.square_avatar;
  public static final int state_image = R.layout.state_image;
  public static final int state_layout = R.layout.state_layout;
  public static final int text = R.layout.text;
  public static final int text_only = R.layout.text_only;
  /**
   * text_state is the hint item, the same id as itemMessageTypeHint.
   */
  public static final int text_state = R.layout.item_message_type_hint;
  public static final int text_view = R.layout.text_view;
  /**
   * three_image inflates view_audio_message, the same id as viewAudioMessage, despite its name.
   */
  public static final int three_image = R.layout.view_audio_message;
  public static final int tip_bubble = R.layout.tip_bubble;
  public static final int uikit_image = R.layout.uikit_image;
  public static final int v = R.layout.v;
  public static final int viewAudioMessage = R.layout.view_audio_message;
  public static final int viewMessageInput = R.layout.view_message_input;
  public static final int viewMessageInput2nd = R.layout.view_message_input2nd;
  public static final int w = R.layout.w;
}
