package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelvinix.ixradex.feature.home.recommend.fragments.HomeRecommendFragment
import router.Router

/**
 * The home tab's two pages, in the order of its tab titles: the recommend list, then the moments
 * list (the moment part's route "/moment/list"; an empty page while that route is not in the app).
 */
class HomePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) HomeRecommendFragment() else Router.open("/moment/list") as? Fragment ?: Fragment()
}
