/*
 * Sealed result type: callers can match exhaustively on one Success and four error-carrying cases
 * without an else branch.
 */
package app.message.bean

import com.obrovan.data.message.bean.ConversationMsgExt

sealed class ConversationResult {

    data class Fail(val error: String) : ConversationResult()
    data class TargetError(val targetId: String) : ConversationResult()

    /**
     * Every field has a default, so a bare Success() is valid with zero counts and null texts.
     */
    data class Success(
        val payRole: Int = 0,
        val experienceDesc: String? = null,
        val incomeText: String? = null,
        val consumeText: String? = null,
        val maleExperienceCardNum : Int = 0,
        val actionConnectLabel: String? = null
    ) : ConversationResult()

    data class ExtError(val targetId: String, val ext: ConversationMsgExt, val errorMessage: String?) : ConversationResult()

    data class TargetMessageError(val targetId: String, val error: String) : ConversationResult()
}
