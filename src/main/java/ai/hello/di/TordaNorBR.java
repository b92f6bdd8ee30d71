package ai.hello.di;

import resources.LayoutIds;

/** The bound layouts of the AI hello (TordaNor) module, as its data binding mapper reads them. */
public final class TordaNorBR {
    private TordaNorBR() {
    }

    public static final int ACTIVITY_MESSAGE_AI_HELLO_DETAIL = LayoutIds.chatMessageList;
    public static final int DIALOG_MESSAGE_AI_HELLO = LayoutIds.viewPagerTab;
    public static final int FRAGMENT_MESSAGE_AI_HELLO_ADD = LayoutIds.inputBar;
    public static final int FRAGMENT_MESSAGE_AI_HELLO_LIST = LayoutIds.recyclerLoading;
    public static final int ITEM_AI_HELLO_DETAIL = LayoutIds.iconText;
    public static final int ITEM_AI_HELLO_TYPE_CONTENT = LayoutIds.textItem;
    public static final int ITEM_AI_HELLO_TYPE_TIPS = LayoutIds.stateTextItem;
}
