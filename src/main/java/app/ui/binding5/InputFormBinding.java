/*
 * Binds the root and eighteen child views of the input_form layout. The inflate methods produce
 * the root and pass it to bind, which resolves every child by id before anything is stored. Only
 * after all lookups succeed does bind call the constructor, whose parameter order matches the
 * lookup order. A single absent id aborts the whole bind with a NullPointerException naming it, so
 * a caller never gets a partly filled binding.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class InputFormBinding implements ViewBinding {
  /**
   * The root given to bind after its cast to ConstraintLayout; getRoot returns this object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final EditText secondInputEdit;

  @NonNull
  public final StateTextView stateTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout formLayout;

  /**
   * Typed as plain View, so any widget with the divider_view id is accepted without a type check
   * beyond View.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View secondDividerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView trailingText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  /**
   * Parameters are positional and match the lookup order in bind. Eight are TextViews, two
   * EditTexts, two ImageViews and three ConstraintLayouts counting the root. The two View
   * parameters accept any view at all, so a misordered argument list can still compile.
   */
  public InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull UiKitLoadingView loadingView, @NonNull TextView actionText,
      @NonNull ConstraintLayout formLayout, @NonNull TextView labelText,
      @NonNull EditText inputEdit, @NonNull View dividerView, @NonNull TextView helperText,
      @NonNull StateTextView stateTextView, @NonNull TextView footerText,
      @NonNull TextView hintText, @NonNull EditText secondInputEdit,
      @NonNull View secondDividerView, @NonNull TextView trailingText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.loadingView = loadingView;
    this.actionText = actionText;
    this.formLayout = formLayout;
    this.labelText = labelText;
    this.inputEdit = inputEdit;
    this.dividerView = dividerView;
    this.helperText = helperText;
    this.stateTextView = stateTextView;
    this.footerText = footerText;
    this.hintText = hintText;
    this.secondInputEdit = secondInputEdit;
    this.secondDividerView = secondDividerView;
    this.trailingText = trailingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes get no LayoutParams at inflation time.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. parent, when present, is
    // used only to build the root's LayoutParams.
    View layout = inflater.inflate(LayoutIds.input_form, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // without a check.
      parent.addView(layout);
    }
    return bind(layout);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View view) {
    // Tracks the id currently being looked up, so the throw after the block can name the first
    // missing view.
    int id;
    // A break leaves this block and skips the return, leading straight to the exception. Views
    // after the first miss are never looked up.
    missingId: {
      id = ViewIds.back_image;
      // null means no view under the root carries this id. A view with the id but of another class
      // fails with ClassCastException at this assignment rather than returning null.
      ImageView backImage = ViewBindings.findChildViewById(view, id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.loading_view;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.detail_text;
      // actionText is filled from the detail_text id, so a layout edit must keep that id; renaming
      // the field alone changes nothing here.
      TextView actionText = ViewBindings.findChildViewById(view, id);
      if (actionText == null) {
        break missingId;
      }

      id = ViewIds.panel_layout;
      // formLayout and labelText come from the panel_layout and panel_text ids, not from ids named
      // after the fields.
      ConstraintLayout formLayout = ViewBindings.findChildViewById(view, id);
      if (formLayout == null) {
        break missingId;
      }

      id = ViewIds.panel_text;
      TextView labelText = ViewBindings.findChildViewById(view, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(view, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = ViewIds.divider_view;
      View dividerView = ViewBindings.findChildViewById(view, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.helper_text;
      TextView helperText = ViewBindings.findChildViewById(view, id);
      if (helperText == null) {
        break missingId;
      }

      id = ViewIds.state_text;
      StateTextView stateTextView = ViewBindings.findChildViewById(view, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(view, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.input_hint_text;
      // hintText is read from input_hint_text, an id different from the hint_text used elsewhere
      // in this package.
      TextView hintText = ViewBindings.findChildViewById(view, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.second_input_edit;
      EditText secondInputEdit = ViewBindings.findChildViewById(view, id);
      if (secondInputEdit == null) {
        break missingId;
      }

      id = ViewIds.second_divider_view;
      View secondDividerView = ViewBindings.findChildViewById(view, id);
      if (secondDividerView == null) {
        break missingId;
      }

      id = ViewIds.trailing_text;
      TextView trailingText = ViewBindings.findChildViewById(view, id);
      if (trailingText == null) {
        break missingId;
      }

      // Runs only when all eighteen lookups found their view. The cast requires the root passed to
      // bind to be a ConstraintLayout.
      return new InputFormBinding((ConstraintLayout) view, backImage, contentLayout, iconImage,
          titleText, subtitleText, loadingView, actionText, formLayout, labelText, inputEdit,
          dividerView, helperText, stateTextView, footerText, hintText, secondInputEdit,
          secondDividerView, trailingText);
    }
    // getResourceName returns the full package:type/entry name. If, say, inputEdit is the first
    // null, id still holds ViewIds.input_edit when control reaches here.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
