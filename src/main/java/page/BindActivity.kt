package page

import android.app.Activity
import router.Router

/** Fills [activity]'s fields from the route call that opened it (its injection). */
fun bindActivity(activity: Activity) = Router.inject(activity)
