/*
 * Configures an image pick request that allows the camera and crops to a square.
 */
package com.ixradex.member_mine.ui

import app.pick.PickRequests

object PickImageRequestConfigurer {

    fun configurePick(builder: PickRequests.PickRequestBuilder) {
        builder.apply {
            maxCount(0)
            allowCamera(true)
            
            // An aspect ratio of 1f keeps width equal to height, and the output is capped at 800
            // by 800.
            crop(
                config = PickRequests.CropConfig(
                    aspectRatio = 1f,
                    maxOutputWidth = 800,
                    maxOutputHeight = 800
                )
            )
        }
    }
}
