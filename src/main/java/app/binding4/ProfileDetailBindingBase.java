/*
 * Declares the fields of a profile card data binding: layouts, flow layouts, four icons, three
 * lists, labels and one ItemChatTextBinding, all final and each set once in the constructor.
 * ProfileDetailBinding fills them from its mapped view slots. The static inflate methods inflate
 * item_message_type_member_card through the data binding library and return the binding as this
 * type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.BaseFlowLayout;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.R;

public abstract class ProfileDetailBindingBase extends ViewDataBinding {
    public final Barrier barrier;
    /**
     * headerLayout, bodyLayout and panelLayout are all StateConstraintLayout. ProfileDetailBinding
     * takes the first two from the IDs of the same names and panelLayout from slot 1.
     */
    public final StateConstraintLayout headerLayout;
    public final StateConstraintLayout bodyLayout;
    public final BaseFlowLayout tagFlow;
    public final ImageView icon1;
    public final ImageView icon2;
    public final ImageView icon3;
    public final ImageView icon4;
    public final BaseFlowLayout interestFlow;
    /**
     * May be null, because ProfileDetailBinding sets it only when the userInclude view exists.
     */
    public final ItemChatTextBinding userBinding;
    /**
     * Holds the view with ID profileFooterLayout, just as barrier holds the view with ID
     * profileBarrier.
     */
    public final LinearLayout footerLayout;
    public final StateConstraintLayout panelLayout;
    public final BaseFlowLayout skillFlow;
    public final LinearLayout actionLayout;
    public final TextView nameText;
    public final RecyclerView photoList;
    public final RecyclerView giftList;
    public final RecyclerView moreList;
    public final View divider;
    /**
     * Each labelTextN and iconN field receives the view with the same numbered ID, so the numbers
     * follow the IDs, not the slot order; labelText1 comes from slot 21 and icon2 from slot 11.
     */
    public final TextView labelText1;
    public final TextView labelText2;
    public final TextView labelText3;
    public final TextView labelText4;

    /**
     * Twenty-three views follow the three values meant for ViewDataBinding. Several share a type,
     * so the order must match ProfileDetailBinding's call exactly. Swapping two of the four icon
     * ImageViews, the labelText TextViews or the three RecyclerViews would still compile while
     * binding the wrong views.
     */
    public ProfileDetailBindingBase(Object obj, View view, int localeViewCount,
                                    Barrier barrier,
                                    StateConstraintLayout headerLayout,
                                    StateConstraintLayout bodyLayout,
                                    BaseFlowLayout tagFlow,
                                    ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4,
                                    BaseFlowLayout interestFlow,
                                    ItemChatTextBinding userBinding,
                                    LinearLayout footerLayout,
                                    StateConstraintLayout panelLayout,
                                    BaseFlowLayout skillFlow,
                                    LinearLayout actionLayout,
                                    TextView nameText,
                                    RecyclerView photoList,
                                    RecyclerView giftList,
                                    RecyclerView moreList,
                                    View divider,
                                    TextView labelText1, TextView labelText2, TextView labelText3, TextView labelText4
    ) {
        super(obj, view, localeViewCount);
        this.barrier = barrier;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;

        this.tagFlow = tagFlow;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.interestFlow = interestFlow;

        this.userBinding = userBinding;
        this.footerLayout = footerLayout;
        this.panelLayout = panelLayout;
        this.skillFlow = skillFlow;
        this.actionLayout = actionLayout;

        this.nameText = nameText;
        this.photoList = photoList;
        this.giftList = giftList;
        this.moreList = moreList;
        this.divider = divider;

        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
    }

    @Deprecated
    public static ProfileDetailBindingBase inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The generic result is cast unchecked to this type, so R.layout.item_message_type_member_card must map to
        // a subclass of it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_message_type_member_card, root, attachToRoot, component);
    }

    public static ProfileDetailBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
