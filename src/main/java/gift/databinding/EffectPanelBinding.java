/*
 * Holds final references to the twelve views of the effect panel layout. The constructor passes
 * the component, root and local field count to F2.g_2 unchanged, then stores each view argument in
 * its field. EffectPanelBindingImpl is the subclass that supplies these views from its slot array.
 */
package gift.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import com.obrovan.gift_panel.quadelio.ui.view.RepeatClickView;

public abstract class EffectPanelBinding extends F2.g_2 {

  public final EffectPlayerView effectPlayer;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final RelativeLayout relativeRoot;

  public final LinearLayout linearFirst;

  public final RepeatClickView repeatClick;

  public final StateTextView stateText;

  public final TextView textCount;

  public final ImageView imageFourth;

  public final LinearLayout linearSecond;

  public final TextView textLabel;

  /**
   * Parameters follow the field order, so callers must pass views in exactly this sequence. No
   * argument is checked for null, and since the fields are final a binding can never be pointed at
   * other views afterwards.
   */
  public EffectPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EffectPlayerView effectPlayer, ImageView imageFirst, ImageView imageSecond,
      ImageView imageThird, RelativeLayout relativeRoot, LinearLayout linearFirst,
      RepeatClickView repeatClick, StateTextView stateText, TextView textCount, ImageView imageFourth,
      LinearLayout linearSecond, TextView textLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.effectPlayer = effectPlayer;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.relativeRoot = relativeRoot;
    this.linearFirst = linearFirst;
    this.repeatClick = repeatClick;
    this.stateText = stateText;
    this.textCount = textCount;
    this.imageFourth = imageFourth;
    this.linearSecond = linearSecond;
    this.textLabel = textLabel;
  }
}
