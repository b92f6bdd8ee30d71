/*
 * Pages a ViewPager through a prebuilt list of views, adding each to the container when
 * instantiated and removing it when destroyed.
 */
package app.emoji

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

class EmojiPagerAdapter : PagerAdapter {
    var views: ArrayList<View>

    constructor(views: ArrayList<View>) {
        this.views = views
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        // The view doubles as the page key, so isViewFromObject just compares the two.
        return views[position]
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 == arg1
    }
}
