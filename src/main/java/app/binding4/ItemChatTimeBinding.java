/*
 * Binds a chat time item: a RelativeLayout root holding a frame, an image, a text view, a nested
 * RelativeLayout, a LinearLayout and a CircleProgressView. inflate creates the tree without
 * attaching it, adds it to the parent only on request and passes it to bind. bind checks all six
 * IDs in a fixed order before building the binding. It throws a NullPointerException naming the
 * first ID whose E3.b_2.a result is null.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinix.ixradex.feature.message.detail.view.CircleProgressView;

import res.IdRes;
import res.LayoutRes;

public final class ItemChatTimeBinding implements E3.a_2 {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CircleProgressView progressView;

  public ItemChatTimeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,

      @NonNull ImageView imageView, @NonNull TextView textView,

      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout,

      @NonNull CircleProgressView progressView) {

    this.rootView = rootView;
    this.frameLayout = frameLayout;

    this.imageView = imageView;
    this.textView = textView;

    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;

    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    // Inflated with attachToRoot false. When attachToParent is true, parent must be non-null,
    // because addView is then called on it.
    @NonNull View rootView = inflater.inflate(LayoutRes.f0, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemChatTimeBinding bind(@NonNull View rootView) {

    int id;
    // The order of checks is IdRes.a, b, c, x2, y2 and F4. id is updated before each one, so the
    // exception below reports only the first failure.
    missingId: {

      id = IdRes.a;
      FrameLayout frameLayout = (FrameLayout) E3.b_2.a(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = IdRes.b;
      ImageView imageView = (ImageView) E3.b_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.c;
      TextView textView = (TextView) E3.b_2.a(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The view at IdRes.x2 is held in its own field, relativeLayout. The root, cast separately
      // below, becomes rootView.
      id = IdRes.x2;
      RelativeLayout relativeLayout = (RelativeLayout) E3.b_2.a(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = IdRes.y2;
      LinearLayout linearLayout = (LinearLayout) E3.b_2.a(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = IdRes.F4;
      CircleProgressView progressView = (CircleProgressView) E3.b_2.a(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. Any other root type throws ClassCastException here,
      // after all six checks have passed.
      return new ItemChatTimeBinding((RelativeLayout) rootView, frameLayout, imageView, textView,
          relativeLayout, linearLayout, progressView);
    }
    // getResourceName turns the failing ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
