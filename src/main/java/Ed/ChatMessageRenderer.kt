package Ed

import com.pelvinix.ixradex.R

/** The string of the say-hello entry's preview: how many members said hello. */
object ChatMessageRenderer {
    val sayHelloGroupPreview: Int = R.string.say_hello_group_preview
}
