/*
 * Fills the three default fields of ConsumeRecordActivity with values from a VariableResolver
 * looked up under the same keys as the intent extras. Each value is requested with an Int type
 * token and copied only when it is non-null and the target is a ConsumeRecordActivity. Fields with
 * no value keep their current value.
 */
package com.pelvinix.ixradex.products.records

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

@Keep
class ConsumeRecordActivityInjection : BaseInjection<ConsumeRecordActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    /**
     * Each empty subclass captures the generic type Int through Gson's TypeToken and is passed as
     * the requested type.
     */
    private class DetailIdTypeToken : TypeToken<Int>() // type: Int
    private class RecordTypeToken : TypeToken<Int>() // type: Int
    private class TabDefaultTypeToken : TypeToken<Int>() // type: Int

    override fun inject( target: Any, injector: VariableResolver) {
        /**
         * The cast to Int? throws ClassCastException if the resolver returns a non-null value of
         * another type.
         */
        val res = injector.getVariable(
            this,
            target as? ConsumeRecordActivity,
            "record_type",
            RecordTypeToken().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if ( res != null && target is ConsumeRecordActivity) {
            // This only takes effect if it runs before the activity first reads recordType, and
            // only when record_type is missing or negative.
            target.defaultRecordType = res
        }

        val tabDefault = injector.getVariable(
            this,
            target as? ConsumeRecordActivity,
            "tab_default",
            TabDefaultTypeToken().type,
            Int::class,
            ExtraType.AUTO,
        ) as Int?
        if (tabDefault != null && target is ConsumeRecordActivity) {
            target.defaultTab = tabDefault
        }

        val detailId = injector.getVariable(
            this,
            target as? ConsumeRecordActivity,
            "detail_id",
            DetailIdTypeToken().type,
            Int::class,
            ExtraType.AUTO,
        ) as Int?
        if (detailId != null && target is ConsumeRecordActivity) {
            target.defaultDetailId = detailId
        }
    }
}
