package relationdata

import com.google.gson.annotations.SerializedName
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST

/** The bound relations (CP, confidant, brother, bestie) between pairs of members, for the lines between their seats. */
interface RelationLineApi {
    @POST("relation/v1/relation_lines")
    fun fetchRelations(@Body body: RelationLineBody): ApiCall<List<RelationLineBean>>
}

/** Each pair is [member id, member id]. */
data class RelationLineBody(val pairs: List<List<String>>)

data class RelationLineBean(
    @SerializedName("member_id") val memberId: String = "",
    @SerializedName("target_id") val targetId: String = "",
    val category: Int = 0,
    val level: Int = 0,
    @SerializedName("high_level") val highLevel: Boolean = false
)
