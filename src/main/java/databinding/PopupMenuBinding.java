/*
 * Inflates popup_conversation_menu with no parent and keeps its container and two text buttons for
 * whoever shows the popup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds a conversation row's popup menu (layout popup_conversation_menu): the pin toggle and delete. */
public final class PopupMenuBinding {
    private final View root;
    public final View container;
    public final TextView deleteButton;
    public final TextView reportButton;

    private PopupMenuBinding(View root) {
        this.root = root;
        this.container = root.findViewById(R.id.popupMenuContainer);
        // deleteButton holds the view with id popupPinButton, and reportButton the one with id
        // popupDeleteButton; callers must go by these ids, not by the field names.
        this.deleteButton = root.findViewById(R.id.popupPinButton);
        this.reportButton = root.findViewById(R.id.popupDeleteButton);
    }

    public View getRoot() {
        return root;
    }

    public static PopupMenuBinding inflate(LayoutInflater inflater) {
        // With a null parent, nothing is attached and the layout root gets no parent-built layout
        // params.
        return new PopupMenuBinding(inflater.inflate(R.layout.popup_conversation_menu, null, false));
    }
}
