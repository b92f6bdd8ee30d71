/*
 * Models moment loading as idle, loading, success carrying a nullable Moment, or error carrying a
 * nullable message.
 */
package app.moment

import com.ixradex.feature.moment.common.bean.Moment

sealed class MomentState {
    object Idle : MomentState()
    object Loading : MomentState()
    data class Success(val moment: Moment?) : MomentState()
    data class Error(val message: String?) : MomentState()
}
