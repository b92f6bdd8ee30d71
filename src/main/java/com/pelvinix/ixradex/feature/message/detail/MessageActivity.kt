/*
 * Hosts the private-chat screen. onCreate reads intent extras, clears any existing fragments and
 * installs a MessageMainFragment carrying the sync flag, the full-screen flag, the conversation id
 * and ConversationMsgExt, then adds gift and effect fragments obtained from Router. onPostCreate
 * optionally opens a web dialog for an extra URL and reports the result to APM, and onDestroy
 * routes to two follow-up paths with the conversation id.
 */
package com.pelvinix.ixradex.feature.message.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import analytics.Analytics
import res.IdRes
import webview.config.LoggerFactory
import chat.message.bind.MessageBinder
import com.cynovo.ixradex.feature.message.base.MessageBaseActivity
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageMainFragment
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.binding4.FrameBaseBinding
import app.marker.ComponentMarker
import marker.PageMarker
import app.marker.RetainedMarker
import router.Router
import app.text.isNullOrBlankOrNull as isNullOrBlankOrNul

/**
 * @description 私聊详情页
 */
@RetainedMarker
@PageMarker
@ComponentMarker(0)
open class MessageActivity : MessageBaseActivity(), AlsScreen {
    companion object {
        /**
         * javaClass inside the companion is the companion object's class, so TAG holds that
         * class's simple name.
         */
        val TAG: String = javaClass.simpleName
    }
    /**
     * Each lazy extra falls back to false or an empty string when the intent or its key is
     * missing.
     */
    private val isSync by lazy { intent?.getBooleanExtra("key_sync", false) ?: false }
    val conversationId by lazy { intent?.getStringExtra("key_conversation_id") ?: "" }
    var conversationMsgExt: ConversationMsgExt? = null
    private val extraUrl by lazy { intent?.getStringExtra("key_extra_url") ?: ""  }
    // 是否为全屏幕展示
    open val isFullScreen: Boolean
        get() = true
    val binding: FrameBaseBinding by lazy {  FrameBaseBinding.inflate(layoutInflater) }

    private var mainFragment: MessageMainFragment? = null
    /**
     * Null until onCreate creates the fragment.
     */
    fun getTargetId(): String? {
            return mainFragment?.targetId
    }

    override fun getScreenName(): String {
        return "私聊详情页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; the context is released with removeContext at the end of
        // onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.injectActivity(this, MessageActivity::class.java)
        setContentView(binding.root)
        initWindowTheme(binding.root, false)

        // Keeps any value assigned before this point and falls back to the intent extra only while
        // the field is still null.
        if (conversationMsgExt == null) conversationMsgExt = intent?.getParcelableExtra("conversation_msg_ext")
        if (mainFragment == null) {
            mainFragment = MessageMainFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("key_sync", isSync)
                bundle.putBoolean("key_full_screen", isFullScreen)
                bundle.putString("key_conversation_id", this@MessageActivity.conversationId)
                bundle.putParcelable("conversation_msg_ext", conversationMsgExt)
                arguments = bundle
            }
        }
        // Removes every existing fragment synchronously, such as ones restored after recreation;
        // any exception is swallowed so the screen still builds.
        try {
            supportFragmentManager.fragments?.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        } catch (ex: Exception) {
        }

        val transaction = supportFragmentManager.beginTransaction()
        // Any fragment that survived the first pass is removed in the same transaction that
        // installs the main fragment.
        supportFragmentManager.fragments?.takeIf { fragments -> fragments.size > 0 }?.forEach { transaction.remove(it) }
        transaction.replace(IdRes.fragment_container, mainFragment!!, "MessageFragment")
        transaction.commit()
        MessageBinder.loadCurrentMember()
        // Called with no target id, so the effect fragment gets an empty target_id.
        addGiftEffectFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        //退出私聊检查编辑弹窗消息
        Router.navigate("/member/check_show_edit_dialog")

        val liveId = conversationMsgExt?.liveId ?: 0L
        var convId = conversationId
        // Falls back to the ConversationMsgExt id when the intent id is blank, then to an empty
        // string.
        if (convId.isNullOrBlankOrNul()){
            convId = conversationMsgExt?.conversationId ?: ""
        }
        LoggerFactory.getLogger().logInfo(TAG, "appraise_pop -> onDestroy :: liveId = $liveId, conversation_id = $convId")
        Router.navigateWithParams("/home/appraise_dialog", "conversation_id" to convId)

        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (!extraUrl.isNullOrEmpty()) {
            // A null dialog records status "1", and since no exception follows, onSuccess then
            // records "0" as well; a thrown exception records "1" with its message and class name.
            runCatching {
                val dialogFragment = WebTransparentDialogFragment.show(extraUrl, true, supportFragmentManager)
                if(dialogFragment == null){
                    Analytics.apm()
                        .trackApmMonitor("/message/onPostCreate", "showDialogFragment", "1") {
                            put("error_message", "dialogFragment=null")
                        }
                }
            }.onFailure {
                Analytics.apm().trackApmMonitor("/message/onPostCreate", "showDialogFragment", "1") {
                    put("error_message", it.message.orEmpty())
                    put("error_exception", it.javaClass.simpleName)
                }
            }.onSuccess {
                Analytics.apm().trackApmMonitor("/message/onPostCreate", "showDialogFragment", "0"){
                }
            }
        }
    }


    private fun addGiftEffectFragment(giftTargetId: String? = null) {
        var fragment = supportFragmentManager.findFragmentByTag("OutsideLordaNixFragment")
        // Added only when no fragment has this tag or the one found is not added; a Router result
        // that is not a Fragment is skipped.
        if (fragment == null || !fragment.isAdded) {
            val navigate =  Router.navigate("/gift/outside_gift_play_fragment")
            (navigate as? Fragment)?.let {
                supportFragmentManager.beginTransaction().add(IdRes.gift_play_container, it, "OutsideLordaNixFragment").commit()
            }
        }
        var fragment2 = supportFragmentManager.findFragmentByTag("EffectContainerFragment")
        if (fragment2 == null || !fragment2.isAdded) {
            val navigate =  Router.navigateWithParams("/live/effect_container_fragment", "is_live_room" to false, "target_id" to (giftTargetId ?: ""))
            (navigate as? Fragment)?.let {
                supportFragmentManager.beginTransaction().add(IdRes.effect_container, it, "EffectContainerFragment").commit()
            }
        }
    }
}
