/*
 * A bottom sheet dialog that hosts a tabbed pager with a conversation tab, sized to 60% of the
 * screen height and shown without dimming. When the view is created, initData fills conversationId
 * and conversationMsgExt from the arguments only where the caller has not already set them.
 * initView then builds the tabs through TabLayoutManager from fragment classes that Router
 * resolves, and navigates to the message detail dialog route for that conversation. A page
 * listener records the fragments the pager creates, keyed by tab position. The binding is inflated
 * once and reused by later onCreateView calls.
 */
package com.ixradex.feature.live.room.input

import app.i18n.ResourceHelper
import app.res.main.MainStringIds
import app.res.main.MainStyleIds
import app.res.main.MainViewIds
import app.text.StringUtils
import app.databinding.RoomConversationTabBinding
import router.Router
import app.tablayout.TabLayoutManager
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.data.message.bean.ConversationMsgExt
import util.screenHeight




class RoomConversationTabDialog() : BottomSheetDialogFragment() {

    private var _binding: RoomConversationTabBinding? = null
    private val TAG = RoomConversationTabDialog::class.java.simpleName
    /**
     * Non-null accessor that is valid only after onCreateView has inflated _binding; before that
     * it throws.
     */
    private val mBinding get() = _binding!!
    /**
     * Lazy, so the lookup runs on first use in initFragments. indexOfTitle later matches tabs
     * against this same cached string.
     */
    private val mConversationTitle: String by lazy { ResourceHelper.getStringForFragment(this, MainStringIds.chat_session_hide) }
    private val mFriendsTitle: String by lazy { ResourceHelper.getStringForFragment(this, MainStringIds.friends_title) }
    private var mConversationFragment: Fragment? = null
    private var mFriendsFragment: Fragment? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    /**
     * -1 matches no pager position until initFragments assigns the real index.
     */
    private var mConversationPosition = -1
    private var mFriendsPosition = -1

    /**
     * Callers may set these before the dialog is shown; the arguments bundle is used only when
     * they are left empty.
     */
    var conversationMsgExt: ConversationMsgExt? = null
    var conversationId:String? = null

    init {
        // Set in init so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, MainStyleIds.MessageDetailBottomSheetStyle)
    }

    override fun onStart() {
        super.onStart()
        // For example, a 2000 px screen gives 1200 px, which is used both as the sheet height and
        // as the peek height.
        val screenHeight = (screenHeight() * 0.6).toInt()
        dialog?.window?.run {
            setDimAmount(0f)
            findViewById<FrameLayout>(MainViewIds.design_bottom_sheet)?.layoutParams?.height = screenHeight
        }
        // Posted so the view is attached and its bottom sheet parent carries its CoordinatorLayout
        // behavior. A non-hideable sheet whose peek height equals its full height cannot be
        // dragged away and opens at the full 60%.
        view?.post {
            val parent = view?.parent as? View
            (parent?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior?.let {
                if (it is BottomSheetBehavior<*>) {
                    it.isHideable = false
                    it.peekHeight = screenHeight
                }
            }
            parent?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window means only the inflated layout's own background is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, RoomConversationTabDialog::class.java)
    }

    private fun gotoConversation() {
        // With no conversation id, no navigation happens.
        conversationId?.let {
            Router.navigate(
                "/message/message_detail_dialog",
                "key_conversation_id" to it,
                "key_sync" to true,
                "conversation_msg_ext" to conversationMsgExt
            )
        }

    }

    private fun initData() {
        if (StringUtils.isEmpty(conversationId)) {
            conversationId = arguments?.getString("conversation_id")
        }
        if (conversationMsgExt == null) {
            conversationMsgExt = arguments?.getParcelable("conversation_msg_ext")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_binding == null) {
            _binding = RoomConversationTabBinding.inflate(inflater, container, false)
        }

        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, because initFragments passes conversationMsgExt into the tab
        // arguments and gotoConversation needs conversationId.
        initData()
        initView()
    }

    private fun initView() {
        initFragments()
        initListener()
    }


    private fun initFragments() {
        // If either route does not resolve to a Class, the method returns before building tabs or
        // navigating. The close button from initListener is still wired.
        val conversationClz =
            Router.findTarget("/app/conversation_fragment_class") as? Class<*> ?: return
        val friendsClz =
            Router.findTarget("/app/friends_conversation_fragment_class") as? Class<*> ?: return
        mTabLayoutManager = TabLayoutManager(context).apply {
            setTabType(1)
            addTitle(mConversationTitle)
            addFragment(conversationClz)
            // The position is read back by title after the tab is added, so the following
            // setArgument calls target that tab.
            mConversationPosition = indexOfTitle(mConversationTitle)
            setArgument(mConversationPosition, "detail_half_screen_style", true)
            setArgument(mConversationPosition, "conversation_msg_ext", conversationMsgExt)
            setTextSize(14f, 18f)
            setPageListener(object : TabLayoutManager.PageListener {

                override fun onFragmentCreated(fragment: Fragment, position: Int) {
                    if (position == mConversationPosition) {
                        mConversationFragment = fragment
                    } else if (position == mFriendsPosition) {
                        mFriendsFragment = fragment
                    }
                }

                override fun onPageSelected(position: Int) {

                }
            })
            attach(childFragmentManager, mBinding.tabLayout, mBinding.viewPager, 10)
        }
        // Runs after the pager is attached, so the detail dialog opens on top of the built tabs.
        gotoConversation()
    }

    private fun initListener() {
        mBinding.ivClose.setOnClickListener {
            // Allowing state loss lets the close button dismiss the dialog even after its state
            // has been saved.
            dismissAllowingStateLoss()
        }
    }

}
