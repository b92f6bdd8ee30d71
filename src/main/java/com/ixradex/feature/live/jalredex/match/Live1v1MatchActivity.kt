/*
 * Hosts the 1v1 match screen. A caller packs the match details into intent extras through
 * startMatch, and onCreate reads them back in initData. They are then passed to
 * Live1v1MatchFragment, which is placed in the layout's container. A weak static reference to the
 * latest created instance lets other code close the screen through dismiss, and onDestroy clears
 * it again. The screen is kept on while shown.
 */
package com.ixradex.feature.live.jalredex.match

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.marker.RetainedMarker
import app.ui.binding4.Live1v1MatchBinding
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import live.jalredex.LOGGER
import live.jalredex.RoomViewIds
import java.lang.ref.WeakReference
import ui.statusbar.StatusBarUtils

@RetainedMarker
class Live1v1MatchActivity : AppCompatActivity() {
    private var mode: Int = 0
    private var callType: Int = 0
    private var nickname = ""
    private var avatar = ""
    private var targetId = ""
    private var payRole = 0
    private var experienceDesc = ""
    /**
     * These four are public and nullable, unlike the private fields above, and stay null when the
     * matching extra is absent.
     */
    var incomeText: String? = null
    var consumeText: String? = null
    var maleExperienceCardNum = 0
    var actionConnectLabel: String? = null
    private lateinit var binding: Live1v1MatchBinding

    companion object {
        private val TAG = Live1v1MatchActivity::class.java.simpleName
        /**
         * Held weakly so the static field does not keep a finished activity from being collected;
         * it is set in onCreate.
         */
        private var activityRef: WeakReference<Live1v1MatchActivity>? = null
        fun startMatch(
            context: Context?,
            mode: Int,
            callType: Int,
            nickname: String?,
            avatar: String?,
            targetId: String?,
            payRole: Int,
            experienceDesc: String?,
            incomeText: String?,
            consumeText:String?,
            maleExperienceCardNum:Int,
            actionConnectLabel:String?
        ) {
            LOGGER.logInfo(TAG, "1v1_push -> startMatch :: context is null = ${context == null}")
            // A null context is only logged, and no activity is started.
            context ?: return
            // Each key here must match the one read in initData. Null strings are stored as they
            // are and become empty strings there only for nickname, avatar, target id and
            // experience description.
            Intent(context, Live1v1MatchActivity::class.java).let {
                it.putExtra("mode", mode)
                it.putExtra("call_type", callType)
                it.putExtra("nickname", nickname)
                it.putExtra("avatar", avatar)
                it.putExtra("target_id", targetId)
                it.putExtra("pay_role", payRole)
                it.putExtra("experience_desc", experienceDesc)
                it.putExtra("income_text", incomeText)
                it.putExtra("consume_text", consumeText)
                it.putExtra("male_experience_card_num", maleExperienceCardNum)
                it.putExtra("action_connect_label", actionConnectLabel)


                context.startActivity(it)
            }
        }

        /**
         * Finishes only the instance last registered in onCreate; nothing happens if none is
         * registered or it was already collected.
         */
        fun dismiss() {
            activityRef?.get()?.finish()
        }
    }

    private fun addMatchFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag("Live1v1MatchFragment")
        // After recreation the fragment manager restores the tagged fragment as already added, so
        // this check keeps a second copy with fresh arguments from replacing it.
        if (fragment == null || !fragment.isAdded) {
            supportFragmentManager.beginTransaction().replace(
                RoomViewIds.fragmentContainer,
                Live1v1MatchFragment.newInstance(
                    mode,
                    callType,
                    nickname,
                    avatar,
                    targetId,
                    payRole,
                    experienceDesc,
                    incomeText,
                    consumeText,
                    maleExperienceCardNum,
                    actionConnectLabel
                ),
                "Live1v1MatchFragment"
            ).commit()
        }
    }

    private fun showMatch() {
        addMatchFragment()
    }

    private fun initData() {
        intent?.let {
            mode = it.getIntExtra("mode", 0)
            callType = it.getIntExtra("call_type", 0)
            nickname = it.getStringExtra("nickname") ?: ""
            avatar = it.getStringExtra("avatar") ?: ""
            targetId = it.getStringExtra("target_id") ?: ""
            payRole = it.getIntExtra("pay_role", 0)
            experienceDesc = it.getStringExtra("experience_desc") ?: ""
            incomeText = it.getStringExtra("income_text")
            consumeText = it.getStringExtra("consume_text")
            maleExperienceCardNum = it.getIntExtra("male_experience_card_num",0)
            actionConnectLabel = it.getStringExtra("action_connect_label")
            LOGGER.logInfo(
                TAG,
                "1v1_push -> initData :: mRoomMode = $mode, mCallType = $callType, mNickName = $nickname, " +
                        "mAvatar = $avatar, mTargetId = $targetId ,mPayRole = $payRole ,mExperienceDesc = $experienceDesc"
            )
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = Live1v1MatchBinding.inflate(LayoutInflater.from(this))
        StatusBarUtils.applyStatusBar(this, false, 0, 0)
        // Overwrites any earlier instance, so dismiss targets the newest screen.
        activityRef = WeakReference(this)
        setContentView(binding.root)
        initData()
        // initData must run first, since the fragment is built from the fields it fills.
        showMatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checked against this instance, so an older instance destroyed late does not clear the
        // reference a newer one set.
        if (activityRef?.get() == this) {
            activityRef = null
        }
        XmlStringResourceProcessor.removeContext(this)
    }
}
