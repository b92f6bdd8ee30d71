package googlepay

/** The account a Google Play payment reports under: its region, nation and user id. */
class ReportItem(
    val region: String?,
    val nation: String?,
    val userId: String?
)
