/*
 * Fills UiKitMediaPreviewActivity's public properties from a VariableResolver, one run block per
 * property. Each block builds the matching type token and passes its getType(), a key, a Kotlin
 * class and an ExtraType to getVariable. The block casts the result and assigns it only when it is
 * non-null and the target is that activity. Six keys match extras that readIntentExtras also
 * reads, while imgUriList, from and videoImageBgUrl are filled only here.
 */
package com.obrovan.core.uikit.component

import android.net.Uri
import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver
import injection.BaseInjection
import extra.ExtraType

@Keep
class UiKitMediaPreviewActivityInjection: BaseInjection<UiKitMediaPreviewActivity>() {
    /**
     * Reports the target as an activity component.
     */
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // The safe cast yields null for any other target; getVariable is still called, but nothing
        // is assigned.
        val activity = target as? UiKitMediaPreviewActivity
        run {
            val field = ImgUrlTypeToken()
            val type = field.getType()
            // A null result leaves imgUrl at its current value.
            val value = injector.getVariable(this, activity,  "imgurl", type, String::class, ExtraType.AUTO) as String?
            value?.let {
                if (activity != null) {
                    activity.imgUrl = it
                }
            }
        }
        run {
            val field = ImagesTypeToken()
            val type = field.getType()
            val value = injector.getVariable(this, activity,  "images", type, String::class, ExtraType.AUTO) as String?
            value?.let {
                if (activity != null) {
                    activity.images = it
                }
            }
        }
        run {
            val field = ImgListTypeToken()
            val type = field.getType()
            // List::class is the raw class; the token's type carries the String element type.
            val value = injector.getVariable(this, activity,  "imgList", type, List::class, ExtraType.AUTO) as List<String>?
            value?.let {
                if (activity != null) {
                    activity.imgList = it
                }
            }
        }
        run {
            val field = ImgUriListTypeToken()
            val type = field.getType()
            // The only block using PARCELABLE_LIST, since Uri values are parcelable.
            val value = injector.getVariable(this, activity,  "imgUriList", type, List::class, ExtraType.PARCELABLE_LIST) as List<Uri?>?
            value?.let {
                if (activity != null) {
                    activity.imgUriList = it
                }
            }
        }
        run {
            val field = PositionTypeToken()
            val type = field.getType()
            // The boxed Int? lets a missing value skip the assignment instead of forcing 0.
            val value = injector.getVariable(this, activity,  "position", type, Int::class, ExtraType.AUTO) as Int?
            value?.let {
                if (activity != null) {
                    activity.position = it
                }
            }
        }
        run {
            val field = VideoPathTypeToken()
            val type = field.getType()
            val value = injector.getVariable(this, activity,  "video_path", type, String::class, ExtraType.AUTO) as String?
            value?.let {
                if (activity != null) {
                    activity.videoPath = it
                }
            }
        }
        run {
            val field = FromTypeToken()
            val type = field.getType()
            // The value 1 later selects the inset video layout in setupVideo.
            val value = injector.getVariable(this, activity,  "from", type, Int::class, ExtraType.AUTO) as Int?
            value?.let {
                if (activity != null) {
                    activity.from = it
                }
            }
        }
        run {
            val field = VideoImageBgUrlTypeToken()
            val type = field.getType()
            val value = injector.getVariable(this, activity,  "videoImageBgUrl", type, String::class, ExtraType.AUTO) as String?
            value?.let {
                if (activity != null) {
                    activity.videoImageBgUrl = it
                }
            }
        }
        run {
            val field = com.obrovan.core.uikit.component.BooleanTypeToken()
            val type = field.getType()
            // A null result leaves enableSecure unchanged here.
            val value = injector.getVariable(this, activity,  "enable_secure", type, Boolean::class, ExtraType.AUTO) as Boolean?
            value?.let {
                if (activity != null) {
                    activity.enableSecure = it
                }
            }
        }
    }
}
