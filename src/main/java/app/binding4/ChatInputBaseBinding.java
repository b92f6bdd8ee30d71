/*
 * Holds typed references to the views of a chat input bar on top of F2.g_2. A subclass fills every
 * final field once, through the constructor, picking each view from a bindings array by its
 * position. inflate supplies F2.f_2.d() as the binding component to inflateInternal.
 * inflateInternal passes LayoutRes.viewMessageInput2nd to F2.g_2.p.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.AudioRecordButton;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifEditText;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import res.LayoutRes;

public abstract class ChatInputBaseBinding extends F2.g_2 {

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView btn1v1;

  @NonNull
  public final ImageView btnGame;

  @NonNull
  public final ImageView galleryButton;

  @NonNull
  public final ImageView btnGift;

  @NonNull
  public final UiKitEmojiconGifEditText etInput;

  @NonNull
  public final Group extraGroup;

  @NonNull
  public final ImageView ivBtnImageGallery;

  @NonNull
  public final AudioRecordButton layoutAudio;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @NonNull
  public final ConstraintLayout layoutExtra;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Every view is stored by position, so this parameter order must match the casts in
   * ChatInputBinding's constructor. localFieldCount goes unchanged to F2.g_2, and ChatInputBinding
   * passes 0.
   */
  public ChatInputBaseBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView sendButton, ImageView emojiButton, ImageView moreButton,

      ImageView voiceButton, ImageView cameraButton, ImageView galleryButton,

      ImageView giftButton, UiKitEmojiconGifEditText inputEdit, Group extraGroup,

      ImageView closeButton, AudioRecordButton recordButton, StateConstraintLayout stateLayout,

      ConstraintLayout panelLayout, ConstraintLayout bottomLayout,

      RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.btnSend = sendButton;
    this.emojiButton = emojiButton;
    this.moreButton = moreButton;

    // Only position decides the target field: voiceButton is stored in btn1v1 and cameraButton in
    // btnGame.
    this.btn1v1 = voiceButton;
    this.btnGame = cameraButton;
    this.galleryButton = galleryButton;

    this.btnGift = giftButton;
    this.etInput = inputEdit;
    this.extraGroup = extraGroup;

    // In the same way, closeButton is stored in ivBtnImageGallery and recordButton in layoutAudio.
    this.ivBtnImageGallery = closeButton;
    this.layoutAudio = recordButton;
    this.stateLayout = stateLayout;

    // panelLayout is stored in layoutExtra.
    this.layoutExtra = panelLayout;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;

  }

  @Deprecated
  @NonNull
  public static ChatInputBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Casts the F2.g_2.p result for LayoutRes.viewMessageInput2nd. A ClassCastException follows if that layout
        // yields another binding type.
        return (ChatInputBaseBinding) F2.g_2.p(inflater, LayoutRes.viewMessageInput2nd, root, attachToRoot, bindingComponent);
  }
  /**
   * Same as inflateInternal, with F2.f_2.d() supplied as the component so the caller need not pass
   * one.
   */
  public static ChatInputBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToParent) {

    return inflateInternal(inflater, root, attachToParent, F2.f_2.d());
  }

}
