/*
 * Adds nothing to AppCompatEditText beyond three constructors that pass their arguments straight
 * to the matching superclass ones. It behaves as a plain AppCompatEditText and can be inflated
 * from layout XML.
 */
package com.obrovan.core.uikit.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The kit's chat input whose animated emoji (EmojiGifSpan) redraw inside it.
 */
public class UiKitEmojiconGifEditText extends AppCompatEditText {

  public UiKitEmojiconGifEditText(Context context) {
    super(context);
  }

  public UiKitEmojiconGifEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UiKitEmojiconGifEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
