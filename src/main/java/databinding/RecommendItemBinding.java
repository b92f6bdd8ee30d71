/*
 * Inflates live_recommend_item and binds ten child views by id under the returned root, exposing
 * them as final fields next to getRoot for whoever fills the item.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** A recommended room of the live tab (layout live_recommend_item). */
public final class RecommendItemBinding implements ViewBinding {
    @NonNull private final View root;
    @NonNull public final ImageView avatarImage;
    @NonNull public final View topTag;
    @NonNull public final TextView labelText;
    @NonNull public final View statusLayout;
    @NonNull public final ImageView statusIcon;
    @NonNull public final TextView statusText;
    @NonNull public final ImageView micTypeIcon;
    @NonNull public final TextView nicknameText;
    @NonNull public final TextView infoText;
    @NonNull public final View recommendItemClickView;

    /**
     * Every lookup searches root's whole subtree, so the status icon and text are found whether or
     * not they sit inside statusLayout.
     */
    private RecommendItemBinding(@NonNull View root) {
        this.root = root;
        avatarImage = root.findViewById(R.id.liveRecommendAvatar);
        topTag = root.findViewById(R.id.liveRecommendTopTag);
        labelText = root.findViewById(R.id.liveRecommendLabel);
        statusLayout = root.findViewById(R.id.liveRecommendStatus);
        statusIcon = root.findViewById(R.id.liveRecommendStatusIcon);
        statusText = root.findViewById(R.id.liveRecommendStatusText);
        micTypeIcon = root.findViewById(R.id.liveRecommendMicType);
        nicknameText = root.findViewById(R.id.liveRecommendNickname);
        infoText = root.findViewById(R.id.liveRecommendInfo);
        recommendItemClickView = root.findViewById(R.id.liveRecommendClick);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent goes to the inflater directly: when true it returns parent, so root and
        // every lookup cover parent and its subtree rather than just the new item, which is why
        // item adapters pass false.
        return new RecommendItemBinding(inflater.inflate(R.layout.live_recommend_item, parent, attachToParent));
    }
}
