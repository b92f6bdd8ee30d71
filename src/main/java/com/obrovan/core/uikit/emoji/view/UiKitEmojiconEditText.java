package com.obrovan.core.uikit.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The kit's text input for text with emoji: an AppCompatEditText that screens extend and bindings declare.
 */
public class UiKitEmojiconEditText extends AppCompatEditText {

  public UiKitEmojiconEditText(Context context) {
    super(context);
  }

  public UiKitEmojiconEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UiKitEmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Whether the text came from a paste; inputs that report it keep it. */
  public void setPaste(boolean isPaste) {
  }

  /** When typing started; inputs that report it keep it, else 0. */
  public void setStartEditTime(long time) {
  }

  public long getStartEditTime() {
    return 0;
  }
}
