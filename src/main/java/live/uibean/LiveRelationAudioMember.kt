/*
 * Holds the data for one mic-seat member; every field is required and non-null.
 */
package live.uibean

data class LiveRelationAudioMember(
    val micSeat: Int,
    val memberId:String,
    val memberAvtar:String,
    val effectId: Int,
    val effectUrl:String,
    val svgaName:String,
    val decorate:String
)
