package registerkit

/** The registration nickname's check: a blank nickname is refused. */
object NicknameValidator {
    fun validateNickname(nickname: String, onInvalid: () -> Unit): Boolean {
        if (nickname.isBlank()) {
            onInvalid()
            return false
        }
        return true
    }
}
