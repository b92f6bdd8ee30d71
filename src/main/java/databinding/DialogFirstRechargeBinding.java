package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/**
 * Binds the first-recharge offer dialog (layout dialog_first_recharge) under the names its dialog
 * reads: e the discount text, g the list of what the offer gives, k and j the hours' tens and
 * ones, m and l the minutes' tens and ones, f the former price, b the offer's price, c the buy
 * button and d the close button.
 */
public final class DialogFirstRechargeBinding {
    public final View root;
    public final TextView b;
    public final View c;
    public final View d;
    public final TextView e;
    public final TextView f;
    public final RecyclerView g;
    public final TextView j;
    public final TextView k;
    public final TextView l;
    public final TextView m;

    private DialogFirstRechargeBinding(View root) {
        this.root = root;
        this.b = root.findViewById(R.id.firstRechargeActualPrice);
        this.c = root.findViewById(R.id.firstRechargeBuy);
        this.d = root.findViewById(R.id.firstRechargeClose);
        this.e = root.findViewById(R.id.firstRechargeDiscount);
        this.f = root.findViewById(R.id.firstRechargeDisplayPrice);
        this.g = root.findViewById(R.id.firstRechargeList);
        this.j = root.findViewById(R.id.firstRechargeHourOnes);
        this.k = root.findViewById(R.id.firstRechargeHourTens);
        this.l = root.findViewById(R.id.firstRechargeMinuteOnes);
        this.m = root.findViewById(R.id.firstRechargeMinuteTens);
    }

    public View getRoot() {
        return root;
    }

    public static DialogFirstRechargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_first_recharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogFirstRechargeBinding(root);
    }
}
