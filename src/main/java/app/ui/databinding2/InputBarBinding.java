/*
 * Holds typed references to the views of the input bar layout: three TextViews, an EditText, an
 * ImageView, two ConstraintLayouts and a StateLinearLayout. The static inflate methods build an
 * instance from LayoutIds.inputBar through g_2.p. Subclasses supply each view to the constructor,
 * which only stores them.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class InputBarBinding extends g_2 {
    public final TextView titleText;
    public final EditText inputField;
    public final ImageView sendButton;
    public final ConstraintLayout rootLayout;
    public final StateLinearLayout stateLayout;
    public final ConstraintLayout layout;
    public final TextView hintText;
    public final TextView counterText;

    /**
     * The three TextView parameters and the two ConstraintLayout parameters share types, so
     * argument order alone decides which field each view lands in, and the compiler cannot catch a
     * swap.
     */
    public InputBarBinding(Object obj, View view, int i, TextView textView, EditText editText, ImageView imageView, ConstraintLayout constraintLayout, StateLinearLayout stateLinearLayout, ConstraintLayout constraintLayout2, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.titleText = textView;
        this.inputField = editText;
        this.sendButton = imageView;
        this.rootLayout = constraintLayout;
        this.stateLayout = stateLinearLayout;
        this.layout = constraintLayout2;
        this.hintText = textView2;
        this.counterText = textView3;
    }

    public static InputBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Uses f_2.d() as the binding component and passes the parent and attach flag through.
        return inflate(layoutInflater, viewGroup, z, f_2.d());
    }

    @Deprecated
    public static InputBarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // This deprecated overload casts the result of g_2.p to InputBarBinding.
        return (InputBarBinding) g_2.p(layoutInflater, LayoutIds.inputBar, viewGroup, z, obj);
    }
}
