/*
 * Inflates the evaluation layout without a parent and resolves nine views once. They are the top
 * title and close text, the title, the option and tag lists, the input field with its count, the
 * bottom text and the submit button. Only the single-argument inflate exists, so this binding
 * never attaches its root to a parent by itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the presenter evaluation page (live_evaluate). */
public final class LiveEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView liveEvaluateTopTitle;

  @NonNull
  public final TextView liveEvaluatePopClose;

  @NonNull
  public final TextView liveEvaluateTitle;

  @NonNull
  public final RecyclerView liveEvaluateOptionList;

  @NonNull
  public final RecyclerView liveEvaluateTagList;

  @NonNull
  public final EditText liveEvaluateInput;

  @NonNull
  public final TextView liveEvaluateInputCount;

  @NonNull
  public final TextView liveEvaluateBottomText;

  @NonNull
  public final Button liveEvaluateBtnSubmit;

  /**
   * Lookups run against the cast root, so the types declared here must match the layout. For
   * example, the submit field is a Button, and another view class under that id fails with a
   * ClassCastException at this assignment.
   */
  private LiveEvaluateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.liveEvaluateTopTitle = rootView.findViewById(R.id.live_evaluate_top_title);
    this.liveEvaluatePopClose = rootView.findViewById(R.id.live_evaluate_pop_close);
    this.liveEvaluateTitle = rootView.findViewById(R.id.live_evaluate_title);
    this.liveEvaluateOptionList = rootView.findViewById(R.id.live_evaluate_option_list);
    this.liveEvaluateTagList = rootView.findViewById(R.id.live_evaluate_tag_list);
    this.liveEvaluateInput = rootView.findViewById(R.id.live_evaluate_input);
    this.liveEvaluateInputCount = rootView.findViewById(R.id.live_evaluate_input_count);
    this.liveEvaluateBottomText = rootView.findViewById(R.id.live_evaluate_bottom_text);
    this.liveEvaluateBtnSubmit = rootView.findViewById(R.id.live_evaluate_btn_submit);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater ignores the root's layout_ attributes, and the cast
    // requires a LinearLayout root.
    return new LiveEvaluateBinding((LinearLayout) inflater.inflate(R.layout.live_evaluate, null, false));
  }
}
