/*
 * Binds the three child views of the item_message_time layout using view binding rather than data
 * binding, so there is no dirty state and no rebind cycle. inflate creates the layout and passes
 * its root to bind. bind looks up each required child by ID and builds the holder only when all
 * three are present.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import com.pelvinix.ixradex.R;

public final class ItemMessageTimeBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView timeIcon;
    public final TextView timeText;
    public final com.obrovan.core.uikit.view.stateview.StateTextView stateText;

    public ItemMessageTimeBinding(ConstraintLayout root,
                                  ImageView timeIcon,
                                  TextView timeText,
                                  StateTextView stateText) {
        this.root = root;
        this.timeIcon = timeIcon;
        this.timeText = timeText;
        this.stateText = stateText;
    }

    /**
     * Each lookup stores its ID in id before testing, so when a view is missing, control falls
     * through with id naming the first absent child. For example, a layout lacking timeText throws
     * with that resource name even though timeIcon was found. The root itself must be a
     * ConstraintLayout or the cast throws.
     */
    public static ItemMessageTimeBinding bind(View rootView) {
        int id;
        View child;
        if ((child = ViewBindings.findChildViewById(rootView, id = R.id.timeIcon)) != null) {
            ImageView timeIcon = (ImageView)child;
            if ((child = ViewBindings.findChildViewById(rootView, id = R.id.timeText)) != null) {
                TextView timeText = (TextView)child;
                if ((child = ViewBindings.findChildViewById(rootView, id = R.id.stateText)) != null) {
                    StateTextView stateText = (StateTextView)child;
                    return new ItemMessageTimeBinding((ConstraintLayout)rootView, timeIcon, timeText, stateText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ItemMessageTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the new layout root rather than the parent,
        // which is the view bind expects. The view is added by hand afterwards, so parent must be
        // non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.item_message_time, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
