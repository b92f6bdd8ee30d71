/*
 * Holds typed references to ten views of a chat recording layout on top of F2.g_2.
 * ChatRecordBinding supplies every view to the constructor, which stores each one in a final
 * field. This class declares no inflate method of its own.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.AudioRecordButton;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifEditText;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

public abstract class ChatRecordBaseBinding extends F2.g_2 {

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final UiKitEmojiconGifEditText inputEdit;

  @NonNull
  public final AudioRecordButton recordButton;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Views are matched by position, so this order must match the casts in ChatRecordBinding. For
   * example, its bindings[2] arrives as leftImage and bindings[10] as recyclerView.
   * localFieldCount is passed unchanged to F2.g_2.
   */
  public ChatRecordBaseBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView leftImage, ImageView rightImage, ImageView centerImage,

      ImageView actionImage, UiKitEmojiconGifEditText inputEdit, AudioRecordButton recordButton,

      StateConstraintLayout stateLayout, ConstraintLayout panelLayout, ConstraintLayout bottomLayout,

      RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.centerImage = centerImage;

    this.actionImage = actionImage;
    this.inputEdit = inputEdit;
    this.recordButton = recordButton;

    this.stateLayout = stateLayout;
    this.panelLayout = panelLayout;
    this.bottomLayout = bottomLayout;

    this.recyclerView = recyclerView;

  }

}
