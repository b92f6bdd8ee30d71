/*
 * Copies launch values into the seven public fields of a LiveEvaluateActivity and reports itself
 * as an activity component. For each field, the resolver is asked with the field name, the
 * matching type holder from this package, String::class and ExtraType.AUTO. A field is assigned
 * only when the result is non-null, so a missing value keeps whatever the field already held. The
 * fields are filled in the same order as they are declared in the activity.
 */
package com.ixradex.feature.live.presenter.evaluate.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class LiveEvaluateActivityInjection : BaseInjection<LiveEvaluateActivity>() {

    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }


    override fun inject(
        target: Any,
        injector: VariableResolver
    ) {
        // A target of any other class gives null here, and every later ?. assignment is then
        // skipped.
        val activity = target as? LiveEvaluateActivity
        val var_liveId: String? = injector.getVariable(this,
            activity,
            "liveId",
            LiveIdType().type,
            String::class,
            ExtraType.AUTO)
        // A null result leaves the field at its default of null rather than overwriting it.
        if (var_liveId != null) {
            activity?.liveId = var_liveId
        }
        val var_micRecordId: String? = injector.getVariable(this,
            activity,
            "micRecordId",
            MicRecordIdType().type,
            String::class,
            ExtraType.AUTO)
        if (var_micRecordId != null) {
            activity?.micRecordId = var_micRecordId
        }
        val var_topTitle: String? = injector.getVariable(this,
            activity,
            "topTitle",
            TopTitleType().type,
            String::class,
            ExtraType.AUTO)
        if (var_topTitle != null) {
            activity?.topTitle = var_topTitle
        }
        val var_title: String? = injector.getVariable(this,
            activity,
            "title",
            TitleType().type,
            String::class,
            ExtraType.AUTO)
        if (var_title != null) {
            activity?.title = var_title
        }
        val var_bottomText: String? = injector.getVariable(this,
            activity,
            "bottomText",
            BottomTextType().type,
            String::class,
            ExtraType.AUTO)
        if (var_bottomText != null) {
            activity?.bottomText = var_bottomText
        }
        val var_buttonText: String? = injector.getVariable(this,
            activity,
            "buttonText",
            ButtonTextType().type,
            String::class,
            ExtraType.AUTO)
        if (var_buttonText != null) {
            activity?.buttonText = var_buttonText
        }
        val var_commentJson: String? = injector.getVariable(this,
            activity,
            "commentJson",
            CommentJsonType().type,
            String::class,
            ExtraType.AUTO)
        if (var_commentJson != null) {
            activity?.commentJson = var_commentJson
        }

    }
}
