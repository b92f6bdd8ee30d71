/*
 * Copies eight named values from a VariableResolver into a MomentPreviewActivity, one lookup per
 * key in a fixed order. Each lookup passes this injection, the target, the key string, a Type read
 * from a matching a_2 subclass instance, the Kotlin class and an ExtraType. A non-null result goes
 * to the activity's setter for that key, and a null result leaves that setter uncalled.
 */
package com.ixradex.feature.moment.display.ui.preview

import app.state.ComponentType
import app.variables.VariableResolver
import injection.BaseInjection
import extra.ExtraType

import androidx.annotation.Keep

import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.VideoInfo

import java.lang.reflect.Type

/**
 * Keep tells the code shrinker to retain this class and its name.
 */
@Keep
class MomentPreviewActivityInjection : BaseInjection<MomentPreviewActivity>() {
    override fun getType() = ComponentType.ACTIVITY
    override fun inject(target: Any, injector: VariableResolver) {
	// A target of another type gives null here, so the lookups still run but no setter is called.
	val t = target as? MomentPreviewActivity
	val type_0 : Type = MomentPreviewActivityMomentType().type
	// Moment and video_info are requested as SERIALIZABLE, and the other six keys use AUTO.
	injector.getVariable<Moment>(this,
	t,
	"moment",
	type_0,
	Moment::class,
	ExtraType.SERIALIZABLE)?.let{
	    t?.setMoment(it)
}

    val type_2 : Type = MomentPreviewActivityImgPositionType().type
	injector.getVariable<kotlin.Int>(this,
	t,
	"img_position",
	type_2,
	kotlin.Int::class,
	ExtraType.AUTO)?.let{
	    t?.setImgPosition(it)
}

    val type_4 : Type = MomentPreviewActivityContainerImmersiveType().type
	injector.getVariable<kotlin.Boolean>(this,
	t,
	"container_immersive",
	type_4,
	kotlin.Boolean::class,
	ExtraType.AUTO)?.let{
	    t?.setContainerImmersive(it)
}

    val type_6 : Type = MomentPreviewActivityContainerStatusColorType().type
	injector.getVariable<kotlin.Int>(this,
	t,
	"container_status_color",
	type_6,
	kotlin.Int::class,
	ExtraType.AUTO)?.let{
	    t?.setContainerStatusColor(it)
}

    val type_8 : Type = MomentPreviewActivityVideoInfoType().type
	injector.getVariable<VideoInfo>(this,
	t,
	"video_info",
	type_8,
	VideoInfo::class,
	ExtraType.SERIALIZABLE)?.let{
	    t?.setVideoInfo(it)
}

    val type_10 : Type = MomentPreviewActivityComeFromType().type
	injector.getVariable<kotlin.String>(this,
	t,
	"come_from",
	type_10,
	kotlin.String::class,
	ExtraType.AUTO)?.let{
	    t?.setComeFrom(it)
}

    val type_12 : Type = MomentPreviewActivityComeFromPageType().type
	injector.getVariable<kotlin.String>(this,
	t,
	"come_from_page",
	type_12,
	kotlin.String::class,
	ExtraType.AUTO)?.let{
	    t?.setComeFromPage(it)
}

    val type_14 : Type = MomentPreviewActivitySceneIdType().type
	injector.getVariable<kotlin.String>(this,
	t,
	"scene_id",
	type_14,
	kotlin.String::class,
	ExtraType.AUTO)?.let{
	    t?.setSceneId(it)
}

    }
}
