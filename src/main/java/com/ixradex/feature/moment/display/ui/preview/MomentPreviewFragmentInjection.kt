/*
 * Copies eight named values from a VariableResolver into a MomentPreviewFragment, one lookup per
 * key in a fixed order. Each lookup passes this injection, the target, the key string, a Type read
 * from a matching a_2 subclass instance, the Kotlin class and an ExtraType. A non-null result is
 * assigned straight to the fragment's property, and a null result leaves that property as it was.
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
class MomentPreviewFragmentInjection : BaseInjection<MomentPreviewFragment>() {
    override fun getType() = ComponentType.FRAGMENT
    override fun inject(target: Any, injector: VariableResolver) {
	// A target of another type gives null here, so the lookups still run but nothing is assigned.
	val t = target as? MomentPreviewFragment
	val type_0 : Type = MomentPreviewFragmentMomentType().type
	// Moment and video_info are requested as SERIALIZABLE, and the other six keys, including
	// can_scroll_to_member_detail, use AUTO.
	injector.getVariable<Moment>(this,
	t,
	"moment",
	type_0,
	Moment::class,
	ExtraType.SERIALIZABLE)?.let{
	    t?.moment = it
}

    val type_2 : Type = MomentPreviewFragmentImgPositionType().type
	injector.getVariable<kotlin.Int>(this,
	t,
	"img_position",
	type_2,
	kotlin.Int::class,
	ExtraType.AUTO)?.let{
	    t?.img_position = it
}

    val type_4 : Type = MomentPreviewFragmentContainerImmersiveType().type
	injector.getVariable<kotlin.Boolean>(this,
	t,
	"container_immersive",
	type_4,
	kotlin.Boolean::class,
	ExtraType.AUTO)?.let{
	    t?.container_immersive = it
}

    val type_6 : Type = MomentPreviewFragmentContainerStatusColorType().type
	injector.getVariable<kotlin.Int>(this,
	t,
	"container_status_color",
	type_6,
	kotlin.Int::class,
	ExtraType.AUTO)?.let{
	    t?.container_status_color = it
}

    val type_8 : Type = MomentPreviewFragmentVideoInfoType().type
	injector.getVariable<VideoInfo>(this,
	t,
	"video_info",
	type_8,
	VideoInfo::class,
	ExtraType.SERIALIZABLE)?.let{
	    t?.videoInfo = it
}

    val type_10 : Type = MomentPreviewFragmentCanScrollToMemberDetailType().type
	injector.getVariable<kotlin.Boolean>(this,
	t,
	"can_scroll_to_member_detail",
	type_10,
	kotlin.Boolean::class,
	ExtraType.AUTO)?.let{
	    t?.canScrollToMemberDetail = it
}

    val type_12 : Type = MomentPreviewFragmentComeFromPageType().type
	injector.getVariable<kotlin.String>(this,
	t,
	"come_from_page",
	type_12,
	kotlin.String::class,
	ExtraType.AUTO)?.let{
	    t?.comeFromPage = it
}

    val type_14 : Type = MomentPreviewFragmentSceneIdType().type
	injector.getVariable<kotlin.String>(this,
	t,
	"scene_id",
	type_14,
	kotlin.String::class,
	ExtraType.AUTO)?.let{
	    t?.sceneId = it
}

    }
}
