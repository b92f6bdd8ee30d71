// Stand-in for the SVGA animation player (com.github.yyued:SVGAPlayer-Android, not served by the
// registry): what a player view tells the app while it plays an animation.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
