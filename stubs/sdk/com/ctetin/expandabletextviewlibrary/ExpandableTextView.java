// Stand-in for the ExpandableTextView library (com.ctetin:expandabletextviewlibrary, JitPack only, not
// served by the registry): a text view that shows the content it is given (no link spans; its line
// count is reported once laid out); L is the label shown for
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

    private OnGetLineCountListener lineCountListener;

    /** Told the text's span type and text when a link or mention is tapped; the plain stand-in makes no spans. */
    public interface OnLinkClickListener {
        void onLinkClickListener(app.content.ContentType type, String content, String selfContent);
    }

    /** Told the line count once the content is laid out, and whether it could expand. */
    public interface OnGetLineCountListener {
        void onGetLineCount(int lineCount, boolean canExpand);
    }

    public void setContent(String content) {
        setText(content);
        post(() -> {
            if (lineCountListener != null) lineCountListener.onGetLineCount(getLineCount(), getLineCount() > getMaxLines());
        });
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
    }

    public void setOnGetLineCountListener(OnGetLineCountListener listener) {
        lineCountListener = listener;
    }
}
