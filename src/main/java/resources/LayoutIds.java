/*
 * Holds layout ids as static ints: two fixed literals, then seven copied from the generated R
 * class when the class initializes.
 */
package resources;

import com.pelvinix.ixradex.R;

public final class LayoutIds {
    public static int layoutDialog = 2131558879;
    public static int layoutItem = 2131558884;

    /** The AI hello screens' bound layouts, under the names their bindings read. */
    public static int chatMessageList = R.layout.activity_message_ai_hello_detail;
    /**
     * Field names don't follow resource names; for example, viewPagerTab reads the dialog layout
     * and inputBar reads the add fragment.
     */
    public static int viewPagerTab = R.layout.dialog_message_ai_hello;
    public static int inputBar = R.layout.fragment_message_ai_hello_add;
    public static int recyclerLoading = R.layout.fragment_message_ai_hello_list;
    public static int iconText = R.layout.item_ai_hello_detail;
    public static int textItem = R.layout.item_ai_hello_type_content;
    public static int stateTextItem = R.layout.item_ai_hello_type_tips;
}
