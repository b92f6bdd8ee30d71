/*
 * A bottom sheet where the user picks members and shares a program, identified by activityId, with
 * them. onCreateView builds the binding once, reads the id, starts collecting the view model's
 * flows and then requests the member list. Loaded member paging data goes into the adapter. The
 * adapter's selection callback turns the share button on or off, and a click on the button sends
 * the selected ids with the activity id. An error message shows a toast, any share-success
 * emission closes the sheet, and onStart sizes the sheet to 60% of the screen height.
 */
package com.ixradex.feature.message.conversation

import model.ConversationMembers
import resources.R
import resources.SheetResources
import app.conversation.SelectAdapter
import app.conversation.binding.ConversationListBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import conversation.ProgramShareViewModel
import util.screenHeight
import androidx.paging.LoadState
import androidx.paging.PagingData as Resource
import kotlinx.coroutines.launch
import message.confession.ShareMembersState
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.atomic.AtomicBoolean
import toast.ToastHelper
import router.Router
import click.setOnClick

/**
 * 节目分享给好友的bottom_sheet.
 */
class ProgramShareMembersDialog : BottomSheetDialogFragment() {
    private val mViewModel: ProgramShareViewModel by viewModel()

    /**
     * Created lazily; this one instance is attached to the list and is also read for selectedIds
     * when sharing.
     */
    private val mAdapter: SelectAdapter by lazy {
        SelectAdapter()
    }
    /**
     * 节目id
     */
    private var activityId: Long = 0

    /**
     * Non-null means the views are already built, so later onCreateView calls reuse them without
     * running the setup again.
     */
    var mBinding: ConversationListBinding? = null
    /**
     * Stays true until the first refresh Loading is seen; getAndSet lets only that first event
     * decide the placeholder.
     */
    var mFirstLoad: AtomicBoolean = AtomicBoolean(true)

    fun getActivityId(): Long {
        return activityId
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, ProgramShareMembersDialog::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This guard keeps collectors, listeners and the member request from being registered
        // twice when the view is recreated.
        if (mBinding == null) {
            mBinding =
                ConversationListBinding.inflate(
                    inflater,
                    container, false,
                )
            // The id is read before listeners and requests start.
            initData()
            initView()
        }
        return mBinding?.root
    }

    private fun initData() {
        // The argument is applied only while the id is still 0, so a non-zero id set earlier
        // through setActivityId is kept; a missing key gives 0.
        if (arguments != null && activityId == 0L) {
            activityId = requireArguments().getLong(BUNDLE_KEY_ACTIVITY_ID, 0)
        }
    }

    private fun initListener() {
        mBinding?.let {
            it.programShareClose.setOnClick { dismissAllowingStateLoss() }
            // 空的点击监听，点击在此处被消费
            it.retryText.setOnClickListener { }
            it.programShareButton.setOnClick {
                val ids = mAdapter.selectedIds
                mViewModel.shareProgram(activityId, ids)
            }
            // 刚进入的时候不能点击
            it.programShareButton.isClickable = false
        }
    }

    private fun initView() {
        initViewModel()
        initListener()

        // Called last, after the collectors and listeners are in place.
        mViewModel.getShareMembers()
    }

    private fun initViewModel() {
        // Four independent collectors run in the fragment's lifecycle scope, each in its own child
        // coroutine.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getMembersState().collect { state ->
                    handleProgramShareUiState(state)
                }
            }
            launch {
                mAdapter.loadStateFlow.collect { loadState ->
                    if (loadState.refresh is LoadState.Loading) {
                        // 处理只第一次 首次加载的状态
                        val isFirst = mFirstLoad.getAndSet(false)
                        // Example: if the first Loading arrives with 0 items, the placeholder is
                        // shown with type 0 and no title, and the button is hidden. Later Loading
                        // events change nothing here.
                        if (isFirst) {
                            mBinding?.apply {
                                if (mAdapter.itemCount == 0) {
                                    placeholder.placeholderType = 0
                                    placeholder.placeholderTitle = null
                                    placeholder.visibility = View.VISIBLE
                                    programShareButton.visibility = View.GONE
                                } else {
                                    placeholder.visibility = View.GONE
                                    programShareButton.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
            launch {
                mViewModel.getErrorMessage().collect { msg ->
                    ToastHelper.showToast(msg)
                }
            }
            launch {
                // The emitted value is ignored, so any emission closes the sheet.
                mViewModel.getShareSuccess().collect { success ->
                    dismissAllowingStateLoss()
                }
            }
        }
    }
    private fun handleProgramShareUiState(state: ShareMembersState) {
        mBinding?.let { binding ->
            when (state) {
                is ShareMembersState.ShareMembersLoading -> {
                    // While loading, the spinner shows and the placeholder is hidden.
                    binding.programShareLoading.show()
                    binding.placeholder.visibility = View.GONE
                }

                is ShareMembersState.ShareMembersLoaded -> {
                    binding.programShareLoading.hide()
                    binding.placeholder.visibility = View.GONE
                    binding.programShareButton.visibility = View.VISIBLE
                    setRecyclerView(state.resource)
                }

                is ShareMembersState.ShareMembersError -> {
                    // On error only the spinner is hidden, so other views keep their current
                    // state.
                    binding.programShareLoading.hide()
                }
            }
        }
    }
    private fun setRecyclerView(resource: Resource<ConversationMembers>) {
        mBinding?.apply {
            // The adapter and its selection callback are attached only the first time; later
            // loaded states just submit new data.
            if (list.adapter == null) {
                list.adapter = mAdapter
                // An empty selection gives the button 0.5 alpha and makes it unclickable; any
                // selection restores full alpha and clicks.
                mAdapter.onSelectionChanged = { isEmpty ->
                    if (isEmpty){
                        programShareButton.alpha = 0.5.toFloat()
                        programShareButton.isClickable = false
                    }else{
                        programShareButton.alpha = 1f
                        programShareButton.isClickable = true
                    }
                }
            }
            // New paging data replaces the adapter's current data and is tied to the fragment's
            // lifecycle.
            mAdapter.submitData(lifecycle, resource)
        }
    }



    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val bottomSheet = dialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                sheet.layoutParams?.height = (screenHeight() * 0.6f).toInt()
            }
        }
        view?.let {
            // Posting waits until layout is done, so measuredHeight is available. The peek height
            // is set to that height, and fitToContents is turned off on the parent's behavior.
            it.post {
                val parent = view?.parent as? View
                val params = parent?.layoutParams as? CoordinatorLayout.LayoutParams
                val behaviour = params?.behavior
                val bottomSheetBehaviour = behaviour as? BottomSheetBehavior<*>
                bottomSheetBehaviour?.setFitToContents(false)
                bottomSheetBehaviour?.peekHeight = view?.measuredHeight ?: 0
                parent?.setBackgroundResource(SheetResources.sheetBackground)
            }
        }
    }

    /**
     * Lets a caller set the id before the sheet is shown; initData then leaves a non-zero value
     * unchanged.
     */
    fun setActivityId(activityId: Long) {
        this.activityId = activityId
    }

    companion object {
        private val TAG = ProgramShareMembersDialog::class.java.simpleName
        private const val BUNDLE_KEY_ACTIVITY_ID = "activity_id"
    }
}

// The share sheet's views under the names the dialog uses; program_share_members places them so.
private val ConversationListBinding.programShareClose get() = emptyImage
private val ConversationListBinding.programShareButton get() = emptyText
private val ConversationListBinding.programShareLoading get() = loading
