// Stand-in for the WheelView picker (com.contrarywind:wheelview, not served by the registry): a
// small working wheel. It draws the visible items around the selected one (centred, between two
// divider lines, the others fainter), lets the user drag it up and down, settles on the nearest item
// when released and tells the listener the index it settled on. An item's text is its toString().
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private DividerType dividerType = DividerType.FILL;
    private boolean cyclic = true;
    private int visibleCount = 7;
    private int currentItem;
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) return 0;
        return Math.max(0, Math.min(currentItem, count - 1));
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        dragOffset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The item text size, in sp. */
    public void setTextSize(float size) {
        // The size is scaled as sp, so it follows the system font scale; the library's WheelView
        // multiplies it by the screen density alone and ignores sizes of zero or less.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textPaint.getFontSpacing() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (visibleCount - 2));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (count > 0) {
            int half = visibleCount / 2;
            int selected = getCurrentItem();
            for (int i = -half; i <= half; i++) {
                int index = selected + i;
                if (cyclic) index = ((index % count) + count) % count;
                else if (index < 0 || index >= count) continue;
                float y = centerY + i * itemH + dragOffset;
                float distance = Math.min(1f, Math.abs(y - centerY) / (itemH * (half + 1)));
                textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
                Object item = adapter.getItem(index);
                String text = item == null ? "" : item.toString();
                canvas.drawText(text, centerX, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            }
            textPaint.setAlpha(255);
        }
        float top = centerY - itemH / 2f;
        float bottom = centerY + itemH / 2f;
        float left = 0f;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            // WRAP spans the middle half of the width here, while the library fits the lines to
            // the widest item text.
            left = getWidth() / 4f;
            right = getWidth() * 3f / 4f;
        }
        if (dividerType == DividerType.CIRCLE) {
            dividerPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, itemH / 2f, dividerPaint);
        } else {
            canvas.drawLine(left, top, right, top, dividerPaint);
            canvas.drawLine(left, bottom, right, bottom, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float itemH = itemHeight();
                while (dragOffset > itemH / 2f && (cyclic || currentItem > 0)) {
                    currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
                    dragOffset -= itemH;
                }
                while (dragOffset < -itemH / 2f && (cyclic || currentItem < count - 1)) {
                    currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
                    dragOffset += itemH;
                }
                invalidate();
                return true;
            // Release settles on the item the drag has reached and reports it at once, even after
            // a tap without movement; the library instead flings with the release speed, scrolls
            // to a tapped item, and reports only once scrolling stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(getCurrentItem());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
