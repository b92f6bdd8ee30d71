/*
 * Copies values resolved from the activity's launch data into the public fields of
 * MomentInputTextActivity. Each field is looked up by key, with a Gson TypeToken giving its
 * declared type. A non-null result overwrites the field, while a null leaves the field's default
 * in place, such as -1 for momentPosition or false for isEmojiStatus.
 */
package com.ixradex.feature.moment.display.ui.comment

import androidx.annotation.Keep
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import injection.BaseInjection
import app.variables.VariableResolver
import app.state.ComponentType
import extra.ExtraType

@Keep
class MomentInputTextActivityInjection : BaseInjection<MomentInputTextActivity>() {

    /**
     * Declares the target as an activity component.
     */
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // A target of any other type makes instance null. getVariable is still called for every
        // key, but nothing is assigned.
        val instance = target as? MomentInputTextActivity
        // ==================== target field moment ====================
        val field1 = injector.getVariable(this, instance, "moment", MomentTypeToken().type, Moment::class, ExtraType.AUTO) as Moment?
        if (field1 != null && instance != null) {
            instance.moment = field1
        }

        // ==================== target field momentId ====================
        val field2 = injector.getVariable(this, instance, "moment_id", MomentIdTypeToken().type, String::class, ExtraType.AUTO) as String?
        if (field2 != null && instance != null) {
            // Keys are snake_case while fields are camelCase; for example, "moment_id" fills
            // momentId.
            instance.momentId = field2
        }

        // ==================== target field momentPosition ====================
        val field3 = injector.getVariable(this, instance, "moment_position", MomentPositionTypeToken().type, Int::class, ExtraType.AUTO) as Int?
        if (field3 != null && instance != null) {
            // The Int? result is unboxed only after the null check, so a missing position keeps
            // -1.
            instance.momentPosition = field3
        }

        // ==================== target field comment ====================
        val field4 = injector.getVariable(this, instance, "comment", CommentTypeToken().type, MomentComment::class, ExtraType.AUTO) as MomentComment?
        if (field4 != null && instance != null) {
            instance.comment = field4
        }

        // ==================== target field commentId ====================
        val field5 = injector.getVariable(this, instance, "comment_id", CommentIdTypeToken().type, String::class, ExtraType.AUTO) as String?
        if (field5 != null && instance != null) {
            instance.commentId = field5
        }

        // ==================== target field parentId ====================
        val field6 = injector.getVariable(this, instance, "parent_id", ParentIdTypeToken().type, String::class, ExtraType.AUTO) as String?
        if (field6 != null && instance != null) {
            instance.parentId = field6
        }

        // ==================== target field isEmojiStatus ====================
        val field7 = injector.getVariable(this, instance, "is_emoji_status", EmojiStatusTypeToken().type, Boolean::class, ExtraType.AUTO) as Boolean?
        if (field7 != null && instance != null) {
            instance.isEmojiStatus = field7
        }
    }
}
