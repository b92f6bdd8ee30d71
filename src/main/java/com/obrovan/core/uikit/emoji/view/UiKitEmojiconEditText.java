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
}
