/*
 * Binds the media preview page under a RelativeLayout root: a back button, a cover image, an image
 * container, a mark row, a video view and a pager. inflate delegates to bind, which finds and
 * casts every view and passes them all to the private constructor, so bind also works on a view
 * inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.obrovan.core.uikit.view.UiKitVideoView;
import com.pelvinix.ixradex.R;

/** Binds the media preview page (activity_ui_kit_media_preview). */
public final class ActivityUiKitMediaPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView backBtn;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final RelativeLayout imageContainer;

    @NonNull
    public final LinearLayout layoutMark;

    @NonNull
    public final UiKitVideoView videoView;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Only stores what bind resolved; it does no lookups of its own.
     */
    private ActivityUiKitMediaPreviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView backBtn,
            @NonNull ImageView coverImage, @NonNull RelativeLayout imageContainer, @NonNull LinearLayout layoutMark,
            @NonNull UiKitVideoView videoView, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.coverImage = coverImage;
        this.imageContainer = imageContainer;
        this.layoutMark = layoutMark;
        this.videoView = videoView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUiKitMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUiKitMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params. With attachToParent true it must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_ui_kit_media_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUiKitMediaPreviewBinding bind(@NonNull View rootView) {
        // A missing id does not fail here: findViewById returns null and casting null succeeds, so
        // the field is null. A view of another type throws ClassCastException, as does a root that
        // is not a RelativeLayout.
        return new ActivityUiKitMediaPreviewBinding((RelativeLayout) rootView,
                (TextView) rootView.findViewById(R.id.backBtn),
                (ImageView) rootView.findViewById(R.id.coverImage),
                (RelativeLayout) rootView.findViewById(R.id.imageContainer),
                (LinearLayout) rootView.findViewById(R.id.layoutMark),
                (UiKitVideoView) rootView.findViewById(R.id.videoView),
                (ViewPager) rootView.findViewById(R.id.viewPager));
    }
}
