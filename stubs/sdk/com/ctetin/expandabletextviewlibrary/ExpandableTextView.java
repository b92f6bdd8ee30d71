// Stand-in for the ExpandableTextView library (com.ctetin:expandabletextviewlibrary, JitPack only, not
// served by the registry): a text view that shows the content it is given; L is the label shown for
// links and mWidth the width the text is laid out in.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private static String L = " Link";
    private int mWidth;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }
}
