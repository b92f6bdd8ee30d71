package appraise.repo

/** The app's rating: tells the server that the member rated the app. */
interface AppraiseRepo {
    /** True when the server took the rating. */
    suspend fun submitAppraise(): Boolean
}
