/*
 * Binds the main tab layout: a ConstraintLayout root with a nested ConstraintLayout, three
 * ImageViews, a loading view, a TabLayout and a ViewPager2, all required. inflate is inflateInto
 * with no parent and no attachment. inflateInto inflates with the parent's layout parameters,
 * attaches on request and passes the root to bind. bind searches for each child by ID in a fixed
 * order and throws, naming the first ID it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrovan.core.uikit.view.UiKitLoadingView;

import app.main.RecommendIds;
import app.main.RecommendLayouts;

public final class MainTabBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout root;

   /**
    * Holds the child found under the content ID, not the root.
    */
   @NonNull
   public final ConstraintLayout constraintTab;

   @NonNull
   public final ImageView imageOne;

   @NonNull
   public final ImageView imageThree;

   @NonNull
   public final ImageView imageTwo;

   @NonNull
   public final UiKitLoadingView loadingView;

   /**
    * Holds the child found under the tabLayout ID.
    */
   @NonNull
   public final TabLayout openLiveModeTabLayout;

   @NonNull
   public final ViewPager2 viewPager;

   /**
    * Parameter order is root, content, imageOne, imageTwo, imageThree, loadingView, tabLayout,
    * viewPager, which differs from the field declaration order. content lands in constraintTab and
    * tabLayout in openLiveModeTabLayout.
    */
   public MainTabBinding(@NonNull final ConstraintLayout root,
           @NonNull final ConstraintLayout content, @NonNull final ImageView imageOne,
           @NonNull final ImageView imageTwo, @NonNull final ImageView imageThree,
           @NonNull final UiKitLoadingView loadingView, @NonNull final TabLayout tabLayout,
           @NonNull final ViewPager2 viewPager) {
      this.root = root;
      this.constraintTab = content;
      this.imageOne = imageOne;
      this.imageTwo = imageTwo;
      this.imageThree = imageThree;
      this.loadingView = loadingView;
      this.openLiveModeTabLayout = tabLayout;
      this.viewPager = viewPager;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.root;
   }

   @NonNull
   public static MainTabBinding inflate(@NonNull final LayoutInflater inflater) {
      // With a null parent, the inflated root gets no layout parameters from a parent and is
      // returned unattached.
      return inflateInto(inflater, null, false);
   }

   @NonNull
   public static MainTabBinding inflateInto(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup parent, final boolean attachToParent) {
      // A non-null parent is required when attachToParent is true, since addView is called on it.
      final View root = inflater.inflate(RecommendLayouts.mainTab, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static MainTabBinding bind(@NonNull final View rootView) {
      int id;
      missingId: {
         // Lookup order is content, imageOne, imageTwo, imageThree, loadingView, tabLayout,
         // viewPager. id tracks the current one, so a layout lacking both loadingView and
         // viewPager, for example, reports only loadingView.
         id = RecommendIds.content;
         final ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
         if (content == null) {
            break missingId;
         }

         id = RecommendIds.imageOne;
         final ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
         if (imageOne == null) {
            break missingId;
         }

         id = RecommendIds.imageTwo;
         final ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
         if (imageTwo == null) {
            break missingId;
         }

         id = RecommendIds.imageThree;
         final ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
         if (imageThree == null) {
            break missingId;
         }

         id = RecommendIds.loadingView;
         final UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
         if (loadingView == null) {
            break missingId;
         }

         id = RecommendIds.tabLayout;
         final TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
         if (tabLayout == null) {
            break missingId;
         }

         id = RecommendIds.viewPager;
         final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
         if (viewPager == null) {
            break missingId;
         }

         // The root is cast only after all seven children were found.
         return new MainTabBinding((ConstraintLayout) rootView, content, imageOne, imageTwo,
                 imageThree, loadingView, tabLayout, viewPager);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
