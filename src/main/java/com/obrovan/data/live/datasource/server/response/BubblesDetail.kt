/*
 * Serializable bubble display settings whose properties are all mutable and nullable.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
class BubblesDetail: Serializable {
    var member_list:ArrayList<String>?=null
    var member_transparency:String?=null
    /**
     * Starts at 1.0f, while the other properties start as null.
     */
    var bubbles_transparency:Float?= 1.0f
}
