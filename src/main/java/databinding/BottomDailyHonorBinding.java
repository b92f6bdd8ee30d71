/*
 * Holds the bottom_daily_honor layout with its avatar and close images. Unlike the ViewBinding
 * classes, it implements no interface and carries no null annotations, and root is public as well
 * as returned by getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvinix.ixradex.R;

/**
 * Binds the daily honour sheet (layout bottom_daily_honor): the member's avatar and the close button over the hall.
 */
public final class BottomDailyHonorBinding {
    public final View root;
    public final ImageView avatar;
    public final ImageView close;

    private BottomDailyHonorBinding(View root) {
        this.root = root;
        this.avatar = root.findViewById(R.id.avatar);
        this.close = root.findViewById(R.id.close);
    }

    public View getRoot() {
        return root;
    }

    public static BottomDailyHonorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.bottom_daily_honor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BottomDailyHonorBinding(root);
    }
}
