/*
 * Open-live request outcome: Success wraps a nullable response; Fail carries an error message and
 * code.
 */
package result2

import com.obrovan.data.live.datasource.server.response.OpenLiveResponse

sealed class ResultState {
    data class Success(val result: OpenLiveResponse?) : ResultState()
    data class Fail(val error: String, val code: Int) : ResultState()
}
