/*
 * Shows a row of medal icons, one per effect, each loaded from the gift image URL for the effect's
 * id. Tapping a medal opens the route stored in the effect's "schema" extra. The list is fixed
 * when the adapter is built, and a null list shows nothing.
 */
package guardian.rank

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import databinding.MedalItemBinding
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRankMemberEffect
import router.RouteNavigator
import viewext.onClick
import app.text.StringUtils
import android.net.Uri

class GuardianMedalAdapter(
    private val effects: List<GuardianRankMemberEffect>?,
) : RecyclerView.Adapter<GuardianMedalAdapter.MedalViewHolder>() {

    class MedalViewHolder(val binding: MedalItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedalViewHolder {
        val binding = MedalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MedalViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return effects?.size ?: 0
    }

    override fun onBindViewHolder(holder: MedalViewHolder, position: Int) {
        val binding = holder.binding
        effects?.let { list ->
            list.getOrNull(position)?.let { effect ->
                val id = effect.id
                binding.ivMedal.let { medal ->
                    ImageLoader.loadUrlDrawableWithDefaults(medal, GiftResManager.getGiftImageUrl(id.toString()))
                    medal.onClick {
                        // Only a String value is used. A missing extra, a non-string value or a
                        // blank string makes the tap do nothing.
                        val schema = effect.extra?.get("schema") as? String
                        if (StringUtils.isBlankOrNull(schema)) return@onClick
                        val uri = Uri.parse(schema).buildUpon().build()
                        RouteNavigator.open(uri)
                    }
                }
            }
        }
    }
}
