package micrewards

import androidx.fragment.app.FragmentActivity
import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import app.text.StringUtils
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.pelvinix.ixradex.R
import router.Route

/**
 * The exit warning of a member whose mic rewards are running ("/mic_rewards/exit_dialog") and
 * of the presenter ("/mic_rewards/presenter_exit_dialog"): the route's "title" and "content" over
 * the top page; confirming runs the route's "on_exit". Each answers whether it showed the dialog;
 * a route with no content has nothing to warn of and shows none.
 */
object MicRewardsExitDialog {

    @JvmStatic
    fun showExitDialog(route: Route): Boolean = show(route, R.string.live_room_confirm_exit)

    @JvmStatic
    fun showPresenterExitDialog(route: Route): Boolean = show(route, R.string.live_room_end_live)

    private fun show(route: Route, exitText: Int): Boolean {
        val activity = AppContextHolder.getTopActivity() as? FragmentActivity ?: return false
        val content = route.getString("content")
        if (StringUtils.isBlankOrNull(content)) return false
        @Suppress("UNCHECKED_CAST")
        val onExit = route.get("on_exit") as? () -> Unit
        MicRewardsModule.getLogger().d("MicRewardsExitDialog", "show :: route = $route")
        UiKitTextHintDialog(activity)
            .setTitleText(route.getString("title") ?: "")
            .setContentText(content ?: "")
            .setPositiveText(ResourceHelper.getString(activity, exitText))
            .setNegativeText(ResourceHelper.getString(activity, R.string.live_room_cancel))
            .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {
                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    onExit?.invoke()
                }

                override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
                }
            })
            .show()
        return true
    }
}
