/*
 * Inflates the tab item layout through its binding. attachToRoot is false, so the caller must add
 * the returned root to container.
 */
package tab

import app.databinding.TabItemBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class TabItemInflater(private val mContext: Context) {
    fun inflateView(container: ViewGroup): View {
        val binding = TabItemBinding.inflate(
            LayoutInflater.from(mContext), container, false
        )
        return binding.root
    }

}
