package com.obrovan.core.uikit.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The kit's text view for text with emoji, the read-only side of UiKitEmojiconEditText: an
 * AppCompatTextView that bindings declare.
 */
public class UiKitEmojiconTextView extends AppCompatTextView {

  public UiKitEmojiconTextView(Context context) {
    super(context);
  }

  public UiKitEmojiconTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UiKitEmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
