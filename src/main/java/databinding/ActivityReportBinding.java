/*
 * Exposes the report screen's views as fields on a data binding. The constructor hands the
 * component and root to the superclass, looks up every view, then calls setRootTag with the root.
 * inflate goes through inflateInternal with the activity_report layout and the component that
 * f_2.d() returns. Its binding hooks do no work, so the class only locates views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitSwitchButton;
import com.pelvinix.ixradex.R;

import F2.e_2;
import F2.f_2;

/**
 * Data binding of the report screen (layout activity_report), created by the member report
 * module's mapper: the report target and reason, the report types, the evidence images, the block
 * switch and the submit button.
 */
public class ActivityReportBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final TextView tvReportRecord;
    public final EditText etInputReportTarget;
    /**
     * Two report type groups, each a container plus a RecyclerView: layoutReportType with
     * rvReportType, and layoutLiveReportType with rvLiveReportType.
     */
    public final View layoutReportType;
    public final RecyclerView rvReportType;
    public final View layoutLiveReportType;
    public final RecyclerView rvLiveReportType;
    public final EditText etReportReason;
    public final RecyclerView rvReportImage;
    public final TextView tvImageCount;
    public final ConstraintLayout constraintBlock;
    public final UiKitSwitchButton switchBlock;
    public final TextView btnSubmit;
    public final UiKitLoadingView reportLoadingView;

    /**
     * Public, unlike the private constructors of the view bindings here, so code that already has
     * an inflated root can build this binding directly.
     */
    public ActivityReportBinding(e_2 component, View root) {
        super(component, root, 0);
        this.ivBack = root.findViewById(R.id.ivBack);
        this.tvReportRecord = root.findViewById(R.id.tvReportRecord);
        this.etInputReportTarget = root.findViewById(R.id.etInputReportTarget);
        this.layoutReportType = root.findViewById(R.id.layoutReportType);
        this.rvReportType = root.findViewById(R.id.rvReportType);
        this.layoutLiveReportType = root.findViewById(R.id.layoutLiveReportType);
        this.rvLiveReportType = root.findViewById(R.id.rvLiveReportType);
        this.etReportReason = root.findViewById(R.id.etReportReason);
        this.rvReportImage = root.findViewById(R.id.rvReportImage);
        this.tvImageCount = root.findViewById(R.id.tvImageCount);
        this.constraintBlock = root.findViewById(R.id.constraintBlock);
        this.switchBlock = root.findViewById(R.id.switchBlock);
        this.btnSubmit = root.findViewById(R.id.btnSubmit);
        this.reportLoadingView = root.findViewById(R.id.reportLoadingView);
        setRootTag(root);
    }

    /**
     * Empty: no expressions are bound, so there is nothing to write to views.
     */
    @Override
    protected void executeBindings() {
    }

    /**
     * Always false, which matches executeBindings having no work to do.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * No parent and no attach, so the caller places the root.
     */
    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.activity_report, null, false, f_2.d());
    }
}
