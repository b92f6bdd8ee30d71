/*
 * Exposes drawable ids and a set of literal ints as public static int fields that other code reads
 * by name. The lettered fields hold literal numbers and are not read from any R class. The rest
 * copy entries from the app's R.drawable when the class is initialized. No field is final, so any
 * code can reassign one, and every later read sees the new value.
 */
package app.res;

import com.pelvinix.ixradex.R;

/**
 * Declares only static fields and no constructor, so Java supplies a public no-argument one; an
 * instance holds nothing, and callers go through the class name.
 */
public final class DrawableIds {
    /**
     * drawableUpperA is the only uppercase entry. At 2131232805 it is larger than every
     * drawableLower value, even though it comes first in the source.
     */
    public static int drawableUpperA = 2131232805;
    /**
     * From drawableLowerA to drawableLowerZ the values strictly increase. A is 2131231284 and B is
     * 2131231286, then C jumps to 2131232715, and the rest climb in small steps up to Z at
     * 2131232801. No two lowercase fields therefore share a value.
     */
    public static int drawableLowerA = 2131231284;
    public static int drawableLowerB = 2131231286;
    public static int drawableLowerC = 2131232715;
    public static int drawableLowerD = 2131232717;
    public static int drawableLowerE = 2131232718;
    public static int drawableLowerF = 2131232719;
    public static int drawableLowerG = 2131232726;
    public static int drawableLowerH = 2131232728;
    public static int drawableLowerI = 2131232730;
    public static int drawableLowerJ = 2131232731;
    public static int drawableLowerK = 2131232732;
    public static int drawableLowerL = 2131232733;
    public static int drawableLowerM = 2131232734;
    public static int drawableLowerN = 2131232744;
    public static int drawableLowerO = 2131232745;
    public static int drawableLowerP = 2131232746;
    public static int drawableLowerQ = 2131232749;
    public static int drawableLowerR = 2131232750;
    public static int drawableLowerS = 2131232751;
    public static int drawableLowerT = 2131232755;
    public static int drawableLowerU = 2131232759;
    public static int drawableLowerV = 2131232761;
    public static int drawableLowerW = 2131232763;
    public static int drawableLowerX = 2131232773;
    public static int drawableLowerY = 2131232784;
    public static int drawableLowerZ = 2131232801;

    /** Named drawables: each is the R.drawable entry of that name in snake case. */
    public static int ageIconFemale = R.drawable.age_icon_female;
    public static int ageIconMale = R.drawable.age_icon_male;
    public static int beanIcon = R.drawable.bean_icon;
    public static int coinIcon = R.drawable.coin_icon;
    public static int countDownIcon = R.drawable.count_down_icon;
    public static int currencyDefault = R.drawable.currency_default;
    public static int currencyDiamond = R.drawable.currency_diamond;
    public static int descIcon = R.drawable.desc_icon;
    public static int diamondIcon = R.drawable.diamond_icon;
    public static int empty = R.drawable.empty;
    public static int emptyPlaceholder = R.drawable.empty_placeholder;
    public static int emptyStageIcon = R.drawable.empty_stage_icon;
    public static int emptyStageIconAlt = R.drawable.empty_stage_icon_alt;
    public static int g = R.drawable.g;
    public static int giftItemBg = R.drawable.gift_item_bg;
    public static int giftItemBgDark = R.drawable.gift_item_bg_dark;
    public static int h = R.drawable.h;
    /**
     * ic_record_bean and ic_record_default use the snake-case resource spelling as the field name,
     * unlike the camel-case fields around them.
     */
    public static int ic_record_bean = R.drawable.ic_record_bean;
    public static int ic_record_default = R.drawable.ic_record_default;
    public static int indicatorSelected = R.drawable.indicator_selected;
    public static int indicatorUnselected = R.drawable.indicator_unselected;
    public static int limitedSkuItemBackground = R.drawable.limited_sku_item_background;
    /**
     * order_status_2_button_icon and statusTwoButtonIcon below read two separate R.drawable
     * entries, so their values need not match.
     */
    public static int order_status_2_button_icon = R.drawable.order_status_2_button_icon;
    public static int payMethodNormalBg = R.drawable.pay_method_normal_bg;
    public static int payMethodSelectedBg = R.drawable.pay_method_selected_bg;
    public static int placeholderButtonBackground = R.drawable.placeholder_button_background;
    public static int placeholderIcon = R.drawable.placeholder_icon;
    public static int searchEmpty = R.drawable.search_empty;
    public static int skuItemBackground = R.drawable.sku_item_background;
    public static int statusTwoButtonIcon = R.drawable.status_two_button_icon;
    public static int storeErrorPlaceholder = R.drawable.store_error_placeholder;
    public static int targetNormalBg = R.drawable.target_normal_bg;
    public static int targetSelectedBg = R.drawable.target_selected_bg;
}
