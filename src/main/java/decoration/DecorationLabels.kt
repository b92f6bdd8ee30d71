package decoration

import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import com.pelvinix.ixradex.R

/** The labels the decoration centre shows for the server's categories. */
object DecorationLabels {
    object Tabs {
        private val labels = mapOf("AvatarFrame" to R.string.decoration_tab_avatar_frame)

        /** A category this app names has its label; any other shows as the server sends it. */
        fun getLabel(category: String): String =
            labels[category]?.let { ResourceHelper.getStringForContext(AppContextHolder.getContext(), it) } ?: category
    }
}
