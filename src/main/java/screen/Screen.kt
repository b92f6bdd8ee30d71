package screen

import android.content.res.Resources

/** The screen height in pixels. */
fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
