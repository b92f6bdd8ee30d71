package resources;

public final class ViewIds {
    /**
     * Since these ids are not final, javac does not inline them into callers.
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
}
