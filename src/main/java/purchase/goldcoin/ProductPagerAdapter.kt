/*
 * Supplies ViewPager2 with one BaseProductListFragment per PayChannel, passing tabType as the span
 * count, source as the category and isCompact as the half-page flag. Product taps inside any page
 * are forwarded to onClickItemListener with that page's pay method and product.
 */
package purchase.goldcoin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelvinix.ixradex.products.purchase.goldcoin.products.BaseProductListFragment
import recharge.PayChannel
import recharge.ProductOption

class ProductPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabType: Int,
    private val data: List<PayChannel>,
    private val source: String?,
    private val isCompact: Boolean,
    private val onClickItemListener: (payMethod: PayChannel, productCard: ProductOption) -> Unit,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = data.size
    // 存储已创建的Fragment
    private val fragmentCache = mutableMapOf<Int, Fragment>()
    override fun createFragment(position: Int): Fragment {
        val child = BaseProductListFragment.newInstance(
            payMethod = data[position].payMethod,
            name = data[position].name,
            spanCount = tabType,
            category = source,
            halfPage = isCompact
        )
        // The entry for a position is overwritten whenever the pager recreates that page.
        fragmentCache[position] = child
        // The listener is set on each newly created fragment, so a page rebuilt after being
        // dropped still forwards clicks.
        child.setClickItemListener = { payMethod, productCard ->
            onClickItemListener.invoke(payMethod, productCard)
        }
        return child
    }
}
