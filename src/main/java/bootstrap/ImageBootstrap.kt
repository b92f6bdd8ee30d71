package bootstrap

import android.content.Context
import com.bumptech.glide.Glide

/** Once privacy is agreed: the image library is set up before the first image loads. */
object ImageBootstrap {
    fun init(context: Context) {
        Glide.get(context)
    }
}
