package Ed

import com.pelvinix.ixradex.R

/**
 * The chat strings: the say-hello entry's preview (how many members said hello) and the share sheet's
 * limit of members chosen at once.
 */
object ChatMessageRenderer {
    val sayHelloGroupPreview: Int = R.string.say_hello_group_preview
    val selectLimitRes: Int = R.string.share_select_limit
}
