package momenthelper

import android.view.View
import com.obrovan.data.member_info.bean.LiveStatus

/** Shows a member's live badge while the member is live. */
object LiveStatusBinder {
    fun bind(liveStatus: LiveStatus?, view: View) {
        view.visibility = if (liveStatus?.isLiving == true) View.VISIBLE else View.GONE
    }
}
