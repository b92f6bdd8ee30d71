package com.pelvinix.ixradex.feature.member.horor.ui

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.res4.ViewIds
import router.Router

/**
 * The member's honour page (route /member/honor_gift_avatar, from the gift and wreath wall links): the
 * honour halls of MemberHonorFragment on a whole screen; its fields are filled by MemberHonorActivityInjection.
 */
class MemberHonorActivity : AppCompatActivity() {

    var memberId: String? = null

    var collectType: Int? = null

    var source: String? = null

    var roomId: String? = null

    var liveId: String? = null

    var mode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = ViewIds.fragmentContainer })
        Router.inject(this)
        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState != null) return
        val page = MemberHonorFragment().also {
            it.arguments = Bundle().apply {
                putString("member_id", memberId)
                putString("source", source)
                putInt("collect_type", collectType ?: 1)
                putString("room_id", roomId)
                putString("live_id", liveId)
                putInt("mode", mode)
            }
        }
        supportFragmentManager.beginTransaction().replace(ViewIds.fragmentContainer, page).commit()
    }
}
