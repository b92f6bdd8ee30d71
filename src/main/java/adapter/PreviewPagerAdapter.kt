package adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The pages of a preview: one view each, from the list the caller keeps filling. */
class PreviewPagerAdapter(private val views: List<View?>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position] ?: View(container.context)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }

    /** Pages are re-placed after notifyDataSetChanged, so added pages show. */
    override fun getItemPosition(page: Any): Int = POSITION_NONE
}
