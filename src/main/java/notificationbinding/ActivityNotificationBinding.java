/*
 * Holds the views of the inflated activity_notification layout, each looked up once by id in the
 * constructor so callers read them as fields. The constructor is private, so inflate is how
 * callers get one. The caller then shows getRoot(), for example through setContentView.
 */
package notificationbinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/** Binds activity_notification: the notification screen's back button, refreshable list, empty view and loading view. */
public final class ActivityNotificationBinding implements ViewBinding {
   @NonNull
   private final View root;
   @NonNull
   public final View backButton;
   @NonNull
   public final UiKitRefreshLayout refreshLayout;
   @NonNull
   public final RecyclerView recyclerView;
   @NonNull
   public final EmptyView emptyView;
   @NonNull
   public final UiKitLoadingView loadingView;

   private ActivityNotificationBinding(@NonNull View root) {
      this.root = root;
      // Each lookup relies on the layout holding a view with that id, and a view of a type other
      // than the field's fails the cast here.
      this.backButton = root.findViewById(R.id.back_button);
      this.refreshLayout = root.findViewById(R.id.refresh_layout);
      this.recyclerView = root.findViewById(R.id.recycler_view);
      this.emptyView = root.findViewById(R.id.empty_view);
      this.loadingView = root.findViewById(R.id.loading_view);
   }

   @Override
   @NonNull
   public View getRoot() {
      return root;
   }

   @NonNull
   public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflating with no parent and attachToRoot false gives a detached root, whose XML layout_
      // attributes take effect only once it is placed in a container.
      return new ActivityNotificationBinding(inflater.inflate(R.layout.activity_notification, null, false));
   }
}
