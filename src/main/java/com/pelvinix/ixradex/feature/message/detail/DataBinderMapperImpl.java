/*
 * Maps the resource ids of 33 message layouts to typed binding objects for a view, and lists 13
 * other module mappers. An incoming layout id is translated by INTERNAL_LAYOUT_ID_LOOKUP into a
 * local index from 1 to 33. b then demands that the view's tag be the exact layout/<name>_0 string
 * for that index, and constructs the binding class paired with it. The switch alone records which
 * binding class each layout gets. The static table is filled once at class load and shared by all
 * instances; unknown ids give null.
 */
package com.pelvinix.ixradex.feature.message.detail;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import res.LayoutRes;
import app.binding4.AudioMessageBinding;
import app.binding4.AvatarBindingImpl;
import app.binding4.AvatarMessageBinding;
import app.binding4.CardItemBinding;
import app.binding4.ChatBubbleBindingImpl;
import app.binding4.ChatCardBindingImpl;
import app.binding4.ChatInputBinding;
import app.binding4.ChatMessageBindingImpl;
import app.binding4.ChatRecordBinding;
import app.binding4.ConfessionMessageBinding;
import app.binding4.EmojiMessageBindingImpl;
import app.binding4.ExtendedMessageBinding;
import app.binding4.FrameBinding;
import app.binding4.GiftPlayerBindingImpl;
import app.binding4.ImageTextBinding;
import app.binding4.InputMessageBindingImpl;
import app.binding4.ItemChatImageBinding;
import app.binding4.ItemMessageAvatarBinding;
import app.binding4.ItemMessageCardBinding;
import app.binding4.ItemMessageListBinding;
import app.binding4.ItemChatMessageBinding;
import app.binding4.LinearTextBindingImpl;
import app.binding4.MessageBinding;
import app.binding4.MessageBubbleBindingImpl;
import app.binding4.MessageDetailBinding;
import app.binding4.MessageInputBindingImpl;
import app.binding4.MessageItemBindingImpl;
import app.binding4.MessageTimeBindingImpl;
import app.binding4.ProfileDetailBinding;
import app.binding4.RecyclerMessageBindingImpl;
import app.binding4.ShareCardBindingImpl;
import app.binding4.SvgaAvatarBinding;
import app.binding4.TimeBindingImpl;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Indices run from 1 to 33 with no gaps and stay above 0, since 0 is what SparseIntArray.get
   * returns for an id that was never put.
   */
  private static final int LAYOUT_ACTIVITYMESSAGE = 1;

  private static final int LAYOUT_DIALOGLIVECALLSELECT = 2;

  private static final int LAYOUT_DIALOGMESSAGEMORE = 3;

  private static final int LAYOUT_FRAGMENTMESSAGEBOTTOM = 4;

  private static final int LAYOUT_FRAGMENTMESSAGEEFFECTPLAYLAYOUT = 5;

  private static final int LAYOUT_FRAGMENTMESSAGELIST = 6;

  private static final int LAYOUT_FRAGMENTMESSAGEMAIN = 7;

  private static final int LAYOUT_FRAGMENTMESSAGETOP = 8;

  private static final int LAYOUT_ITEMINPUTEXTEND = 9;

  private static final int LAYOUT_ITEMMESSAGECOMMONAVATAR = 10;

  private static final int LAYOUT_ITEMMESSAGECOMMONTIME = 11;

  private static final int LAYOUT_ITEMMESSAGEHELLOBUBBLE = 12;

  private static final int LAYOUT_ITEMMESSAGEINVITE2LIVEROOM = 13;

  private static final int LAYOUT_ITEMMESSAGESVIPIMAGETEXTCARD = 14;

  private static final int LAYOUT_ITEMMESSAGETYPE1V1LETTER = 15;

  private static final int LAYOUT_ITEMMESSAGETYPEAUDIO = 16;

  private static final int LAYOUT_ITEMMESSAGETYPEBEANSALECARD = 17;

  private static final int LAYOUT_ITEMMESSAGETYPEDEFAULT = 18;

  private static final int LAYOUT_ITEMMESSAGETYPEFRIEND = 19;

  private static final int LAYOUT_ITEMMESSAGETYPEGIFT = 20;

  private static final int LAYOUT_ITEMMESSAGETYPEGIFTCARD = 21;

  private static final int LAYOUT_ITEMMESSAGETYPEHELLOTEXT = 22;

  private static final int LAYOUT_ITEMMESSAGETYPEHINT = 23;

  private static final int LAYOUT_ITEMMESSAGETYPEIMAGE = 24;

  private static final int LAYOUT_ITEMMESSAGETYPEMEMBERCARD = 25;

  private static final int LAYOUT_ITEMMESSAGETYPERECALL = 26;

  private static final int LAYOUT_ITEMMESSAGETYPESYSTEMREPORTRESULT = 27;

  private static final int LAYOUT_ITEMMESSAGETYPESYSTEMTEMPLATEMIX = 28;

  private static final int LAYOUT_ITEMMESSAGETYPESYSTEMTEMPLATETEXT = 29;

  private static final int LAYOUT_ITEMMESSAGETYPETEXT = 30;

  private static final int LAYOUT_VIEWAUDIOMESSAGE = 31;

  private static final int LAYOUT_VIEWMESSAGEINPUT = 32;

  /**
   * Adding a layout takes three edits that must agree: an index here, a put in the static block
   * and a case in b. Without the put, the case is never reached. Without the case, b passes the
   * switch and returns null.
   */
  private static final int LAYOUT_VIEWMESSAGEINPUT2ND = 33;

  // Maps layout resource ids to the local layout indices above.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Capacity 33 equals the number of puts; SparseIntArray grows past it, so the figure only
    // sizes the first allocation.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.activityMessage, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.dialogLiveCallSelect, LAYOUT_DIALOGLIVECALLSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.dialogMessageMore, LAYOUT_DIALOGMESSAGEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragmentMessageBottom, LAYOUT_FRAGMENTMESSAGEBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragmentMessageEffectPlayLayout, LAYOUT_FRAGMENTMESSAGEEFFECTPLAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragmentMessageList, LAYOUT_FRAGMENTMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragmentMessageMain, LAYOUT_FRAGMENTMESSAGEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragmentMessageTop, LAYOUT_FRAGMENTMESSAGETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemInputExtend, LAYOUT_ITEMINPUTEXTEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageCommonAvatar, LAYOUT_ITEMMESSAGECOMMONAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageCommonTime, LAYOUT_ITEMMESSAGECOMMONTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageHelloBubble, LAYOUT_ITEMMESSAGEHELLOBUBBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageInvite2LiveRoom, LAYOUT_ITEMMESSAGEINVITE2LIVEROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageSvipImageTextCard, LAYOUT_ITEMMESSAGESVIPIMAGETEXTCARD);
    // put overwrites on a repeated key, so if two of these LayoutRes ids were equal, only the
    // later index would survive and the earlier layout would reach the wrong case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageType1v1Letter, LAYOUT_ITEMMESSAGETYPE1V1LETTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeAudio, LAYOUT_ITEMMESSAGETYPEAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeBeanSaleCard, LAYOUT_ITEMMESSAGETYPEBEANSALECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeDefault, LAYOUT_ITEMMESSAGETYPEDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeFriend, LAYOUT_ITEMMESSAGETYPEFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeGift, LAYOUT_ITEMMESSAGETYPEGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeGiftCard, LAYOUT_ITEMMESSAGETYPEGIFTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeHelloText, LAYOUT_ITEMMESSAGETYPEHELLOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeHint, LAYOUT_ITEMMESSAGETYPEHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeImage, LAYOUT_ITEMMESSAGETYPEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeMemberCard, LAYOUT_ITEMMESSAGETYPEMEMBERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeRecall, LAYOUT_ITEMMESSAGETYPERECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeSystemReportResult, LAYOUT_ITEMMESSAGETYPESYSTEMREPORTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeSystemTemplateMix, LAYOUT_ITEMMESSAGETYPESYSTEMTEMPLATEMIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeSystemTemplateText, LAYOUT_ITEMMESSAGETYPESYSTEMTEMPLATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.itemMessageTypeText, LAYOUT_ITEMMESSAGETYPETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.viewAudioMessage, LAYOUT_VIEWAUDIOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.viewMessageInput, LAYOUT_VIEWMESSAGEINPUT);
    // Example: viewMessageInput2nd maps to 33, apart from viewMessageInput at 32, so the two input
    // views are told apart by id before their tags are compared.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.viewMessageInput2nd, LAYOUT_VIEWMESSAGEINPUT2ND);
  }

  // Creates the binding for a single view after validating its layout tag.
  @Override
  public g_2 b(e_2 bindingComponent, View view, int layoutId) {
    // The bindings written under the readable names take the component as a DataBindingComponent.
    DataBindingComponent component = bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
    // Example: an id equal to LayoutRes.itemMessageTypeAudio gives 16; an id belonging to another
    // module's layout gives 0 and goes straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The view is dereferenced only for known ids, so a call with an unknown id never reads a tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag fails here with a RuntimeException, before the switch, unlike the
      // IllegalArgumentException used for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case ends in a return or a throw, so none falls through. The component handed to
      // every constructor is null whenever the incoming one was not a DataBindingComponent,
      // including when it was null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            // Example: index 1 with tag layout/activity_message_0 builds a FrameBinding; the same
            // index with any other tag, even layout/activity_message_1, reaches the throw below.
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLIVECALLSELECT: {
          if ("layout/dialog_live_call_select_0".equals(tag)) {
            return new ShareCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_live_call_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESSAGEMORE: {
          if ("layout/dialog_message_more_0".equals(tag)) {
            return new ChatCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEBOTTOM: {
          if ("layout/fragment_message_bottom_0".equals(tag)) {
            // The check is String.equals on the whole tag, so a tag object that is not a String
            // never matches and ends in the throw.
            return new MessageInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEEFFECTPLAYLAYOUT: {
          if ("layout/fragment_message_effect_play_layout_0".equals(tag)) {
            return new GiftPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_effect_play_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGELIST: {
          if ("layout/fragment_message_list_0".equals(tag)) {
            return new ItemMessageListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEMAIN: {
          if ("layout/fragment_message_main_0".equals(tag)) {
            return new ConfessionMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGETOP: {
          if ("layout/fragment_message_top_0".equals(tag)) {
            return new SvgaAvatarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTEXTEND: {
          if ("layout/item_input_extend_0".equals(tag)) {
            return new ImageTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_extend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGECOMMONAVATAR: {
          if ("layout/item_message_common_avatar_0".equals(tag)) {
            return new AvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_common_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGECOMMONTIME: {
          if ("layout/item_message_common_time_0".equals(tag)) {
            // Cases 10 and 11 share the item_message_common prefix. Exact matching means a view
            // tagged layout/item_message_common_time_0 arriving with the avatar id throws instead
            // of being bound.
            return new TimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_common_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEHELLOBUBBLE: {
          if ("layout/item_message_hello_bubble_0".equals(tag)) {
            return new LinearTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_hello_bubble is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEINVITE2LIVEROOM: {
          // The tag keeps the 2 as its own segment; a tag spelled
          // layout/item_message_invite2_live_room_0 would not match and would throw.
          if ("layout/item_message_invite_2_live_room_0".equals(tag)) {
            return new ItemChatMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_invite_2_live_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGESVIPIMAGETEXTCARD: {
          if ("layout/item_message_svip_image_text_card_0".equals(tag)) {
            return new MessageDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_svip_image_text_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPE1V1LETTER: {
          // The tag uses the lowercase 1v1 form, while the resource field is
          // itemMessageType1v1Letter; only the tag string is compared, character for character.
          if ("layout/item_message_type_1v1_letter_0".equals(tag)) {
            return new AvatarMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_1v1_letter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEAUDIO: {
          if ("layout/item_message_type_audio_0".equals(tag)) {
            return new AudioMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEBEANSALECARD: {
          if ("layout/item_message_type_bean_sale_card_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_bean_sale_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEDEFAULT: {
          if ("layout/item_message_type_default_0".equals(tag)) {
            return new MessageTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEFRIEND: {
          if ("layout/item_message_type_friend_0".equals(tag)) {
            return new ChatBubbleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEGIFT: {
          // Gift (20) and gift card (21) tags share a prefix. With index 20, a view tagged
          // layout/item_message_type_gift_card_0 is refused, because equals compares whole
          // strings, not prefixes.
          if ("layout/item_message_type_gift_0".equals(tag)) {
            return new MessageBubbleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEGIFTCARD: {
          if ("layout/item_message_type_gift_card_0".equals(tag)) {
            return new MessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_gift_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEHELLOTEXT: {
          if ("layout/item_message_type_hello_text_0".equals(tag)) {
            return new ChatMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_hello_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEHINT: {
          if ("layout/item_message_type_hint_0".equals(tag)) {
            return new ItemMessageCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEIMAGE: {
          if ("layout/item_message_type_image_0".equals(tag)) {
            return new ItemMessageAvatarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPEMEMBERCARD: {
          if ("layout/item_message_type_member_card_0".equals(tag)) {
            return new ProfileDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_member_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPERECALL: {
          if ("layout/item_message_type_recall_0".equals(tag)) {
            return new MessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_recall is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPESYSTEMREPORTRESULT: {
          if ("layout/item_message_type_system_report_result_0".equals(tag)) {
            return new ExtendedMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_system_report_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPESYSTEMTEMPLATEMIX: {
          // The three system layouts, indices 27 to 29, differ only after the
          // item_message_type_system_ prefix; each accepts just its own full tag.
          if ("layout/item_message_type_system_template_mix_0".equals(tag)) {
            return new RecyclerMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_system_template_mix is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPESYSTEMTEMPLATETEXT: {
          if ("layout/item_message_type_system_template_text_0".equals(tag)) {
            return new EmojiMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_system_template_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGETYPETEXT: {
          if ("layout/item_message_type_text_0".equals(tag)) {
            return new InputMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_type_text is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAUDIOMESSAGE: {
          if ("layout/view_audio_message_0".equals(tag)) {
            return new ItemChatImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_audio_message is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMESSAGEINPUT: {
          if ("layout/view_message_input_0".equals(tag)) {
            return new ChatRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_message_input is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMESSAGEINPUT2ND: {
          // Index 33 accepts only layout/view_message_input_2nd_0; a view tagged
          // layout/view_message_input_0 arriving here throws instead of being bound as index 32.
          if ("layout/view_message_input_2nd_0".equals(tag)) {
            return new ChatInputBinding(component, view);
          }
          // String concatenation calls the tag's toString, so a tag of any type can appear in the
          // message.
          throw new IllegalArgumentException("The tag for view_message_input_2nd is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from the table, since every index put above has a case that
    // returns or throws.
    return null;
  }

  // No multi-view layouts here; only the first view's tag is checked.
  @Override
  public g_2 c(e_2 component, View[] view,
      int layoutId) {
    // A null or empty array returns before the lookup, so index 0 below is always in range.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only view[0] is inspected; the tags on any further views in the array are not checked.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // null is returned on every path that does not throw, so no binding is built from an array of
    // views here.
    return null;
  }

  // Mappers of the modules this one depends on.
  @Override
  public List<d_2> a() {
    // Capacity 13 matches the mappers added below; each call builds a new list of new instances in
    // this fixed order.
    ArrayList<d_2> result = new ArrayList<d_2>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.data.translation.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.cynovo.ixradex.data.relation.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
    // This is the mapper defined in the feature.message.base package, which in turn lists its own
    // three mappers.
    result.add(new com.pelvinix.ixradex.feature.message.base.DataBinderMapperImpl());
    result.add(new com.obrovan.core.effect.DataBinderMapperImpl());
    result.add(new com.obrovan.data.ab.DataBinderMapperImpl());
    result.add(new com.obrovan.data.live.DataBinderMapperImpl());
    result.add(new com.obrovan.data.member_info.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    result.add(new com.obrovan.gift_panel.DataBinderMapperImpl());
    result.add(new com.obrovan.gift_play.DataBinderMapperImpl());
    return result;
  }
}
