package rn

import com.pelvinix.ixradex.R

/** The icons of the built-in tags a chat text may hold ([videoLeft], [videoRight], [voice]). */
object TokenType {
    val VIDEO_LEFT = R.drawable.msg_tag_video_left
    val VIDEO_RIGHT = R.drawable.msg_tag_video_right
    val VOICE = R.drawable.msg_tag_voice
}
