/*
 * Collects view identifiers as public static ints: nine fixed literals, then twenty-six values
 * copied from the generated R.id class when ViewIds initializes. The fields are not final, so
 * readers get the last value assigned.
 */
package resources;

import com.pelvinix.ixradex.R;

public final class ViewIds {
    /**
     * These literals are fixed here and do not change with R, unlike the block below.
     */
    public static int titleView = 2131363226;
    public static int subtitleView = 2131363227;
    public static int iconView = 2131363228;
    public static int buttonView = 2131363229;
    public static int listView = 2131363742;
    public static int footerView = 2131363802;
    public static int headerView = 2131364259;
    public static int progressView = 2131365724;
    public static int badgeView = 2131365826;

    /** The views of the AI hello screens' bindings. */
    public static int contentLayout = R.id.contentLayout;
    /**
     * Down through viewPager, fields run alphabetically, and each has the same name as its R.id
     * entry.
     */
    public static int counterText = R.id.counterText;
    public static int emptyView = R.id.emptyView;
    public static int hintText = R.id.hintText;
    public static int iconImage = R.id.iconImage;
    public static int iconLabel = R.id.iconLabel;
    public static int inputField = R.id.inputField;
    public static int inputStateLayout = R.id.inputStateLayout;
    public static int inputTitleText = R.id.inputTitleText;
    public static int label = R.id.label;
    public static int leftIcon = R.id.leftIcon;
    public static int listContainer = R.id.listContainer;
    public static int listLayout = R.id.listLayout;
    public static int listLoadingView = R.id.listLoadingView;
    public static int listRecyclerView = R.id.listRecyclerView;
    public static int listTitleText = R.id.listTitleText;
    public static int loadingView = R.id.loadingView;
    public static int recyclerView = R.id.recyclerView;
    public static int rightIcon = R.id.rightIcon;
    public static int tabBarLayout = R.id.tabBarLayout;
    public static int tabFrame = R.id.tabFrame;
    public static int tabIcon = R.id.tabIcon;
    public static int tabLayout = R.id.tabLayout;
    /**
     * This field is separate from the literal titleView above; it takes its value from R.id.
     */
    public static int titleText = R.id.titleText;
    public static int viewPager = R.id.viewPager;
    /**
     * This field falls outside the alphabetical order above, and it is the camel-case form of the
     * snake_case id guest_video_frame.
     */
    public static int guestVideoFrame = R.id.guest_video_frame;
}
