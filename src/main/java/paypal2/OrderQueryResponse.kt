/*
 * A Gson-mapped order search reply carrying a nullable `result_code` value.
 */
package paypal2

import com.google.gson.annotations.SerializedName

class OrderQueryResponse {
    @SerializedName("result_code")
    val resultCode: Int? = null
}
