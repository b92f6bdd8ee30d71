package res

import com.pelvinix.ixradex.R

/** The AI hello list page's texts: the delete question and the empty list's hint. */
object MedalItem {
    val deleteConfirm: Int = R.string.tordanor_delete_confirm
    val emptyHint: Int = R.string.tordanor_empty_hint
}
