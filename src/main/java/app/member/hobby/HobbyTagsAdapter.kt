/*
 * Turns each config entry into a HobbyTagsFragment page, passing the entry as the "hobby_config"
 * argument and relaying each page's tag selection, together with that page, to one shared
 * callback.
 */
package app.member.hobby

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ixradex.member_edit.ui.hobby.HobbyTagsFragment
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean

import androidx.viewpager2.adapter.FragmentStateAdapter

class HobbyTagsAdapter(
    fragment: Fragment,private val configList: MutableList<MemberEditConfigBean>
) : FragmentStateAdapter(fragment) {
    var onTagsSelected: ((HobbyTagsFragment,List<MemberEditConfigBean>, hasSelectedAll: Boolean, trigger: MemberEditConfigBean) -> Unit)? =
        null

    override fun getItemCount(): Int = configList.size

    override fun createFragment(position: Int): Fragment {
        val hobby = HobbyTagsFragment()
        // onTagsSelected is read when a selection fires rather than here, so assigning it after
        // pages exist still reaches them; while it is null, selections are dropped.
        hobby.onSelectedTags = { selectedList, hasSelectedAll,subConfig ->
            onTagsSelected?.invoke(hobby,selectedList, hasSelectedAll,subConfig)
        }
        val args = Bundle().apply {
            putSerializable("hobby_config", configList[position])
        }
        hobby.arguments = args
        return hobby
    }
}
