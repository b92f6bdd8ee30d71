package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import app.emoji2.EmojiCache;
import pl.droidsonroids.gif.GifDrawable;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifEditText;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconGifTextView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Define a Span for emoji
 */
public class EmojiGifSpan extends DynamicDrawableSpan {
    public final Context context;
    public int resourceId;
    public final int size;
    public final int maxHeight;
    public WeakReference<Drawable> drawableRef;

    public Drawable drawable;
    public int width;
    public int height;

    /**
     * Top inset that centers the image inside maxHeight; it is part of the bounds, and baseline
     * drawing subtracts it again.
     */
    public int verticalOffset;


    /**
     * @param context   Context
     * @param assetPath path of the gif or image file
     * @param size      default size
     * @param verticalAlignment the alignment of this span
     * @param maxHeight height the image is centered in
     * @param parentView view that contains this resource
     */
    public EmojiGifSpan(Context context, String assetPath, int size, int verticalAlignment, int maxHeight, View parentView) {
        super(verticalAlignment);
        this.context = context;
        this.size = size;
        this.height = size;
        this.width = size;
        this.maxHeight = maxHeight;
        try {
            // The asset is tried as an animated GIF first; an IOException falls back to a static
            // bitmap decode of the same path.
            drawable = new GifDrawable(assetPath);
            drawable.invalidateSelf();
            // Only these views get the callback, so only they redraw as GIF frames advance.
            if(parentView instanceof UiKitEmojiconGifTextView || parentView instanceof UiKitEmojiconGifEditText) {
                drawable.setCallback(parentView);
            }
        }catch (IOException e) {
            e.printStackTrace();
            Bitmap b = BitmapFactory.decodeFile(assetPath);
            drawable = new BitmapDrawable(context.getResources(), b);
        }
        this.height = this.size;
        // Width keeps the aspect ratio at the requested height: size 40 with a 60x30 image gives
        // width 80. An intrinsic height of zero throws.
        this.width = this.height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        // maxHeight 60 and height 40 give offset 10 and bounds 0,10,80,50.
        verticalOffset =(maxHeight - height) / 2;
        drawable.setBounds(0, verticalOffset, width, height + verticalOffset);
    }

    /**
     * @param context   Context
     * @param bitmap emoji bitmap
     * @param size      default size
     * @param verticalAlignment the alignment of this span
     * @param maxHeight height the image is centered in
     */
    public EmojiGifSpan(Context context, Bitmap bitmap, int size, int verticalAlignment, int maxHeight) {
        super(verticalAlignment);
        this.context = context;
        this.size = size;
        this.height = size;
        this.width = size;
        this.maxHeight = maxHeight;
        drawable = EmojiCache.toDrawable(bitmap);
        this.height = size;
        this.width = this.height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        verticalOffset = (maxHeight - height) / 2;
        drawable.setBounds(0, verticalOffset, width, height + verticalOffset);
    }

    /**
     * @param context   Context
     * @param resourceId emoji drawable resource id
     * @param size      default size
     * @param verticalAlignment the alignment of this span
     * @param maxHeight height the image is centered in
     */
    public EmojiGifSpan(Context context, int resourceId, int size, int verticalAlignment, int maxHeight) {
        // Loading is deferred; getDrawable resolves the resource and sets width and bounds on
        // first use.
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.height = size;
        this.width = size;
        this.maxHeight = maxHeight;
    }

    /**
     * Get drawable from cache if present or create new one
     *
     * @return The resource as a drawable
     */
    public final Drawable getCachedDrawable() {
        // A missing or cleared reference is refilled from getDrawable, which returns the stored
        // drawable once one exists.
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<>(getDrawable());
        }
        return drawableRef.get();
    }

    public void stopAnimation() {
        if(drawable != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).f();
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();
        if (d == null) {
            return;
        }
        // By default the drawable's bottom bound sits on the line bottom.
        int transY = bottom - d.getBounds().bottom;
        // baseline-aligned spans are drawn centered between top and bottom
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // With top 0, bottom 60, bounds 10..50 and offset 10: 30 - 20 - 10 = 0, so the image
            // spans 10..50, centered.
            transY = top + (bottom - top) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2 - verticalOffset;
        }

        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(this.resourceId);
                this.height = this.size;
                this.width = this.height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                verticalOffset = (maxHeight - height) / 2;
                drawable.setBounds(0, verticalOffset, width, height + verticalOffset);
            } catch (Exception e) {
                // a missing or unsized resource is ignored
            }
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // The line metrics center the font band on the image: drawable 40 and font 20 give
            // ascent -25 and descent 15.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance is the right bound, which is the scaled width.
        return rect.right;
    }
}
