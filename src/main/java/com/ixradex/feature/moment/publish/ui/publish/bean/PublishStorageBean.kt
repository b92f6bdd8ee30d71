/*
 * Serializable MediaEntityBase subclass holding a nullable moment type, image string list, text
 * content and video path.
 */
package com.ixradex.feature.moment.publish.ui.publish.bean

import java.io.Serializable
import java.util.ArrayList
import entity.MediaEntityBase

class PublishStorageBean : MediaEntityBase(), Serializable {

    var momentType: Int? = null

    var imageLists: ArrayList<String>? = null

    var textContent: String? = null

    var videoPath: String? = null
}
