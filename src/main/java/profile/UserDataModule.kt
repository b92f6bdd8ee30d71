package profile

/** The signed-in member's id for the profile data; set at login and cleared at logout. */
object UserDataModule {
    var uid: String = ""
        private set

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun clear() {
        uid = ""
    }
}
