/*
 * Holds the pay-method sheet's views, found once by id when the binding is built from the inflated
 * root. Unlike the ViewBinding classes it implements no interface and keeps the root as a plain
 * public View; inflate builds the layout, adds it to the parent when asked and wraps its root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/**
 * Binds the pay-method sheet of a product (layout pay_method_dialog): the product, the close
 * buttons, the scrolling list of pay methods with its "more" label, and the pay button.
 */
public final class PayMethodDialogBinding {
    /**
     * Fields typed as plain View expose only View methods; the icon, price text, list, content
     * layout and pay button keep their widget types for their own APIs.
     */
    public final View root;
    public final ConstraintLayout payMethodsContentCl;
    public final View closeIcon;
    public final View closeButton;
    public final ImageView productIcon;
    public final TextView priceText;
    public final View payMethodsScrollView;
    public final RecyclerView payMethodsRecyclerView;
    public final View labelsLayout;
    public final View moreCountView;
    public final TextView payMethodsPayBt;

    private PayMethodDialogBinding(View root) {
        this.root = root;
        this.payMethodsContentCl = root.findViewById(R.id.payMethodsContentCl);
        this.closeIcon = root.findViewById(R.id.closeIcon);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.productIcon = root.findViewById(R.id.productIcon);
        this.priceText = root.findViewById(R.id.priceText);
        this.payMethodsScrollView = root.findViewById(R.id.payMethodsScrollView);
        this.payMethodsRecyclerView = root.findViewById(R.id.payMethodsRecyclerView);
        this.labelsLayout = root.findViewById(R.id.labelsLayout);
        this.moreCountView = root.findViewById(R.id.moreCountView);
        this.payMethodsPayBt = root.findViewById(R.id.payMethodsPayBt);
    }

    public View getRoot() {
        return root;
    }

    public static PayMethodDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout's root, not the parent, which is the
        // view the constructor needs to search.
        View root = inflater.inflate(R.layout.pay_method_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PayMethodDialogBinding(root);
    }
}
