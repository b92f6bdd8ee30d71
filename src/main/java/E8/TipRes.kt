/*
 * Holds the string resource ids for the face check's tips: one per detector action, one for a
 * pass, and six error tips numbered 0 to 5.
 */
package E8

import com.pelvinix.ixradex.R

/** The face check's tips for the detector's actions and error codes. */
object TipRes {
    val blinkEyesTip = R.string.face_tip_blink_eyes
    val openMouthTip = R.string.face_tip_open_mouth
    val passedTip = R.string.face_tip_passed
    val straightAheadTip = R.string.face_tip_straight_ahead
    val turnHeadLeftTip = R.string.face_tip_turn_head_left
    val turnHeadRightTip = R.string.face_tip_turn_head_right
    /**
     * The error tips cover codes 0 to 5 only, one field per code.
     */
    val actionError0Tip = R.string.face_tip_error_0
    val actionError1Tip = R.string.face_tip_error_1
    val actionError2Tip = R.string.face_tip_error_2
    val actionError3Tip = R.string.face_tip_error_3
    val actionError4Tip = R.string.face_tip_error_4
    val actionError5Tip = R.string.face_tip_error_5
}
