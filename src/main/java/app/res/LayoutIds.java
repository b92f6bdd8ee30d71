/*
 * Exposes layout ids as public static int fields in two blocks. The first holds literal ints named
 * layoutUpper or layoutLower plus a letter. The second copies entries from the app's R.layout when
 * the class is initialized. No field is final, so a reassignment by any code is what every later
 * reader gets.
 */
package app.res;

import com.pelvinix.ixradex.R;

/**
 * Has only static fields and no declared constructor; callers use the class name and never need an
 * instance.
 */
public final class LayoutIds {
    /**
     * layoutUpperA to layoutUpperZ run from 2131559118 to 2131559145 in steps of one, except that
     * 2131559124 (between F and G) and 2131559132 (between M and N) are skipped. So 26 names span
     * 28 numbers.
     */
    public static int layoutUpperA = 2131559118;
    public static int layoutUpperB = 2131559119;
    public static int layoutUpperC = 2131559120;
    public static int layoutUpperD = 2131559121;
    public static int layoutUpperE = 2131559122;
    public static int layoutUpperF = 2131559123;
    public static int layoutUpperG = 2131559125;
    public static int layoutUpperH = 2131559126;
    public static int layoutUpperI = 2131559127;
    public static int layoutUpperJ = 2131559128;
    public static int layoutUpperK = 2131559129;
    public static int layoutUpperL = 2131559130;
    public static int layoutUpperM = 2131559131;
    public static int layoutUpperN = 2131559133;
    public static int layoutUpperO = 2131559134;
    public static int layoutUpperP = 2131559135;
    public static int layoutUpperQ = 2131559136;
    public static int layoutUpperR = 2131559137;
    public static int layoutUpperS = 2131559138;
    public static int layoutUpperT = 2131559139;
    public static int layoutUpperU = 2131559140;
    public static int layoutUpperV = 2131559141;
    public static int layoutUpperW = 2131559142;
    public static int layoutUpperX = 2131559143;
    public static int layoutUpperY = 2131559144;
    public static int layoutUpperZ = 2131559145;
    /**
     * layoutLowerA to layoutLowerZ are 2131559092 to 2131559117 with no gaps, so each letter is
     * A's value plus its alphabet position, e.g. layoutLowerE = 2131559092 + 4 = 2131559096. The
     * run ends one below layoutUpperA.
     */
    public static int layoutLowerA = 2131559092;
    public static int layoutLowerB = 2131559093;
    public static int layoutLowerC = 2131559094;
    public static int layoutLowerD = 2131559095;
    public static int layoutLowerE = 2131559096;
    public static int layoutLowerF = 2131559097;
    public static int layoutLowerG = 2131559098;
    public static int layoutLowerH = 2131559099;
    public static int layoutLowerI = 2131559100;
    public static int layoutLowerJ = 2131559101;
    public static int layoutLowerK = 2131559102;
    public static int layoutLowerL = 2131559103;
    public static int layoutLowerM = 2131559104;
    public static int layoutLowerN = 2131559105;
    public static int layoutLowerO = 2131559106;
    public static int layoutLowerP = 2131559107;
    public static int layoutLowerQ = 2131559108;
    public static int layoutLowerR = 2131559109;
    public static int layoutLowerS = 2131559110;
    public static int layoutLowerT = 2131559111;
    public static int layoutLowerU = 2131559112;
    public static int layoutLowerV = 2131559113;
    public static int layoutLowerW = 2131559114;
    public static int layoutLowerX = 2131559115;
    public static int layoutLowerY = 2131559116;
    public static int layoutLowerZ = 2131559117;

    /** The layouts the app.ui.binding5 bindings inflate. */
    public static int banner = R.layout.banner;
    /**
     * Field names here mix camel case and layout_ snake case. Each field reads the R.layout entry
     * written on its line, and that entry is not always the field name in snake case.
     */
    public static int layout_chat_message = R.layout.layout_chat_message;
    public static int contentPanel = R.layout.content_panel;
    public static int detailPanel = R.layout.detail_panel;
    public static int layout_dialog_action = R.layout.layout_dialog_action;
    public static int dividerTitle = R.layout.divider_title;
    public static int effectCard = R.layout.effect_card;
    public static int layout_effect_player = R.layout.layout_effect_player;
    public static int form_state = R.layout.form_state;
    public static int frameContainer = R.layout.frame_container;
    public static int layout_image_overlay = R.layout.layout_image_overlay;
    public static int input_form = R.layout.input_form;
    public static int listItem = R.layout.list_item;
    public static int list_screen = R.layout.list_screen;
    public static int placeholder_list = R.layout.placeholder_list;
    public static int layout_profile_detail = R.layout.layout_profile_detail;
    public static int layout_profile_header2 = R.layout.layout_profile_header2;
    public static int layout_tab_pager_alt = R.layout.layout_tab_pager_alt;
    public static int layout_tab_pager = R.layout.layout_tab_pager;
    public static int videoEffectItem = R.layout.video_effect_item;
    public static int layout_stripe_card = R.layout.layout_stripe_card;
    public static int layout_user_info = R.layout.layout_user_info;
    /**
     * profileHeader reads R.layout.consume_record_item, so a caller asking for this field gets
     * that layout despite the field's name.
     */
    public static int profileHeader = R.layout.consume_record_item;
    /**
     * cardItem likewise reads R.layout.banned_card_item.
     */
    public static int cardItem = R.layout.banned_card_item;
}
