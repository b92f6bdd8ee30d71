/*
 * A bottom-sheet dialog fragment that shows actions for a chat partner: pin or unpin, report,
 * block or unblock, follow or unfollow, and unfriend. Its labels and visibility come from three
 * values read lazily from the arguments bundle. onCreateView inflates the binding once and wires
 * every row in initView, and each action click logs and then forwards to the optional
 * onClickListener. onStart sizes the sheet to its content and keeps it from being dragged away.
 * show adds the fragment in its own transaction and does nothing if the fragment is already added
 * or already has a dialog.
 */
package com.pelvinix.ixradex.feature.message.detail.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obrovan.core.uikit.containers.BaseBottomDialogFragment
import app.relation.AddFriendSwitch
import app.binding4.ShareCardBinding
import app.i18n.ResourceHelper
import app.logging2.LogManager
import app.swipe.action.FollowRelation
import app.swipe.action.RelationType
import res.IdRes
import app.res.StringIds

class MoreDialog : BaseBottomDialogFragment() {

    private val TAG = MoreDialog::class.java.simpleName
    private var binding: ShareCardBinding? = null

    /**
     * If the arguments or the key are missing this is false, so the row shows the set_top label.
     */
    private val isTop: Boolean by lazy { return@lazy arguments?.getBoolean(ARGUMENTS_TOP) ?: false }
    /**
     * When fromValue returns null the relation falls back to NONE, which picks the block and
     * follow labels below.
     */
    private val relationType: RelationType by lazy {
        val relType = arguments?.getString(ARGUMENTS_RELATION_TYPE) ?: ""
        RelationType.fromValue(relType) ?: RelationType.NONE
    }
    /**
     * When fromValue returns null this falls back to NO, so only relationType can then mark the
     * user as a friend.
     */
    private val friendType: FollowRelation by lazy {
        val relType = arguments?.getString(ARGUMENTS_FRIEND_TYPE) ?: ""
        FollowRelation.fromValue(relType) ?: FollowRelation.NO
    }

    /**
     * Three checks drive both the labels and the listener flags: blocked is BLACKED or
     * BLACK_EACH_OTHER, following is FOLLOW or FRIEND, and friend is relationType FRIEND or
     * friendType FRIENDS.
     */
    private fun initView() {
        binding?.apply {

            actionView.text =
                ResourceHelper.getStringForFragment(
                    this@MoreDialog,
                    if (isTop) {
                        StringIds.cancel_top
                    } else {
                        StringIds.set_top
                    },
                )
            statusView.text =
                ResourceHelper.getStringForFragment(
                    this@MoreDialog,
                    StringIds.report,
                )
            // The accessibility text uses the same blocked check as the label below, so spoken and
            // visible actions agree.
            timeView.contentDescription =
                if (relationType == RelationType.BLACKED || relationType == RelationType.BLACK_EACH_OTHER) {
                    "取消拉黑"
                } else {
                    "拉黑"
                }
            timeView.text =
                ResourceHelper.getStringForFragment(
                    this@MoreDialog,
                    if (relationType == RelationType.BLACKED || relationType == RelationType.BLACK_EACH_OTHER) {
                        StringIds.unblock
                    } else {
                        StringIds.block
                    },
                )
            contentView.contentDescription =
                if (relationType == RelationType.FOLLOW || relationType == RelationType.FRIEND) {
                    "取消关注"
                } else {
                    "关注"
                }
            contentView.text =
                ResourceHelper.getStringForFragment(
                    this@MoreDialog,
                    if (relationType == RelationType.FOLLOW || relationType == RelationType.FRIEND) {
                        StringIds.unfollow
                    } else {
                        StringIds.follow
                    },
                )
            // This needs both the feature switch and either friend source; for example,
            // relationType NONE with friendType FRIENDS still shows the row.
            extraView.isVisible = AddFriendSwitch.isAddFriendEnabled() &&
                (relationType == RelationType.FRIEND || friendType == FollowRelation.FRIENDS)

            actionView.setOnClickListener {
                LogManager.getLogger().debug(TAG, "btnTop :: isTop = $isTop")
                onClickListener?.onTopClick(isTop)
            }

            statusView.setOnClickListener {
                LogManager.getLogger().debug(TAG, "btnReport :: ")
                onClickListener?.onReportClick()
            }

            timeView.setOnClickListener {
                LogManager.getLogger().debug(TAG, "btnBlock :: relationType = $relationType")
                // It passes the friend check and the blocked check so the listener can choose
                // between blocking and unblocking.
                onClickListener?.onBlockClick(
                    relationType == RelationType.FRIEND || friendType == FollowRelation.FRIENDS,
                    relationType == RelationType.BLACKED || relationType == RelationType.BLACK_EACH_OTHER,
                )
            }

            contentView.setOnClickListener {
                LogManager.getLogger().debug(TAG, "btnFollow :: relationType = $relationType, friendType = $friendType")
                // isFollowing is true only for FOLLOW, while the label also treats FRIEND as
                // following; a FRIEND relation sends isFriend true and isFollowing false.
                onClickListener?.onFollowClick(
                    relationType == RelationType.FRIEND || friendType == FollowRelation.FRIENDS,
                    relationType == RelationType.FOLLOW,
                )
            }

            extraView.setOnClickListener {
                LogManager.getLogger().debug(TAG, "btnUnfriend :: relationType = $relationType, friendType = $friendType")
                onClickListener?.onUnfriendClick()
            }

            // This row only closes the sheet and never calls the listener.
            nameView.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept when the view is recreated, so initView wires the rows once and
        // later calls return the same root.
        if (binding == null) {
            binding = ShareCardBinding.inflate(inflater, container, false)
            initView()
        }
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        var params: ViewGroup.LayoutParams? = null
        (dialog as? BottomSheetDialog)?.findViewById<View>(IdRes.design_bottom_sheet)?.also {
            params = it.layoutParams
        }
        // WRAP_CONTENT lets the design_bottom_sheet container shrink to the inflated layout
        // instead of keeping its own height.
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Adjust the sheet's behavior once the content has been measured
        view?.post {
            var bottomSheetBehavior: BottomSheetBehavior<*>? = null
            val parentView = view?.parent as? View
            (parentView?.layoutParams as? CoordinatorLayout.LayoutParams)?.also {
                (it.behavior as? BottomSheetBehavior<*>)?.also { bottomSheetBehavior = it }
            }
            bottomSheetBehavior?.apply {
                // With hiding turned off, dragging down cannot dismiss the sheet.
                isHideable = false
                // The peek height equals the measured content, so the collapsed state shows the
                // whole sheet; it is 0 if the view is already gone.
                peekHeight = view?.measuredHeight ?: 0
            }
            parentView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // This guard stops a second add when show is called again, whether before or after the
        // dialog exists.
        if (isAdded || this.dialog != null) {
            return
        }
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        // Allowing state loss lets show run after the host has saved its state, but then the
        // transaction is not restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * When this is null, clicks are only logged.
     */
    var onClickListener: ActionListener? = null

    interface ActionListener {
        fun onTopClick(isTop: Boolean)
        fun onReportClick()
        fun onBlockClick(isFriend: Boolean, isBlocked: Boolean)
        fun onFollowClick(isFriend: Boolean, isFollowing: Boolean)
        fun onUnfriendClick()
    }

    companion object {
        const val ARGUMENTS_TOP = "arguments_top"
        const val ARGUMENTS_RELATION_TYPE = "arguments_relation_type"
        const val ARGUMENTS_FRIEND_TYPE = "arguments_friend_type"
    }
}
