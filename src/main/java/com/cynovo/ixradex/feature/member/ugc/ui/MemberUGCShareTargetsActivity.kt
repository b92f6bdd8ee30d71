/*
 * A bottom-anchored panel where the user types a message and shares an activity, identified by a
 * Long id, with the users passed in the launching Intent. onCreate inflates the binding, fills the
 * user list, wires the clicks, then asks the view model for banner data and collects two flows
 * while the activity is at least STARTED. Banner states drive the loading view and header fields.
 * Share results toggle the same loading view, and a success posts an event bus event and closes
 * the panel.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import app.users.UserAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import Cl.UgcUserBean
import com.cynovo.ixradex.feature.member.ugc.event.MemberUGCShareSuccessEvent
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import ui.binding3.ProfileEditBinding
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import app.image.ImageLoader
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.R
import app.state2.BannerState
import app.state2.UGCShareResult
import toast.ToastHelper
import viewmodel.MemberUGCShareViewModel

class MemberUGCShareTargetsActivity : AppCompatActivity() {

    companion object Launcher {

        private const val EXTRA_SELECTED_USERS = "extra_selected_users"

        private const val EXTRA_ACTIVE_ID = "extra_active_id"

        /**
         * With the default requestCode of -1, startActivityForResult delivers no result to the
         * caller, so the launch acts as a plain start.
         */
        fun start(
            activityContext: Activity,
            selectedUsers: ArrayList<UgcUserBean>,
            activeId: Long,
            requestCode: Int = -1,
        ) {
            val intent = Intent(activityContext, MemberUGCShareTargetsActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_SELECTED_USERS, selectedUsers)
            intent.putExtra(EXTRA_ACTIVE_ID, activeId)
            activityContext.startActivityForResult(intent, requestCode)
        }
    }

    private val binding by lazy { ProfileEditBinding.inflate(layoutInflater) }

    private val selectedUsers by lazy {
        // A missing extra gives an empty list, which hides the list in setupList and sends an
        // empty id list when sharing.
        intent.getParcelableArrayListExtra<UgcUserBean>(EXTRA_SELECTED_USERS).orEmpty()
    }
    private val activeId by lazy {
        // Defaults to 0 when the extra is absent, and that value is passed unchanged to both
        // loadBanner and share.
        intent.getLongExtra(EXTRA_ACTIVE_ID, 0)
    }
    private val viewModel by viewModel<MemberUGCShareViewModel>()

    private fun setupList() {
        val adapter = UserAdapter()
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter = adapter
        adapter.submitList(selectedUsers)
        // The adapter still receives the empty list; only the view is hidden.
        if (selectedUsers.isEmpty()) {
            binding.itemList.visibility = View.GONE
        }
    }

    private fun loadData() {
        // Called once per onCreate, while the collectors below restart each time the activity
        // returns to STARTED without calling loadBanner again.
        viewModel.loadBanner(activeId)
        lifecycleScope.launch {
            // Both child launches are cancelled when the activity drops below STARTED and
            // relaunched when it starts again, so the banner and share flows are collected side by
            // side.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        when (state) {
                            is BannerState.Loading -> {
                                binding.loadingView.show()
                            }

                            is BannerState.Success -> {
                                binding.loadingView.hide()
                                renderSuccess(state)
                            }

                            is BannerState.Error -> {
                                binding.loadingView.hide()
                                ToastHelper.show(state.message)
                            }
                        }
                    }
                }
                launch {
                    viewModel.shareResult.collect { result ->
                        when (result) {
                            is UGCShareResult.Loading -> {
                                binding.loadingView.show()
                            }

                            is UGCShareResult.ShareSuccess -> {
                                // The loading view is not hidden here because the panel is
                                // closing; the toast text is read from resources through this
                                // activity.
                                EventBusHelper.post(MemberUGCShareSuccessEvent())
                                finish()
                                ToastHelper.show(
                                    ResourceHelper.getStringForContext(
                                        this@MemberUGCShareTargetsActivity,
                                        R.string.member_ugc_share_success,
                                    )
                                )
                            }

                            is UGCShareResult.ShareFailure -> {
                                // The panel stays open with the typed text kept, so the user can
                                // tap share again.
                                binding.loadingView.hide()
                                ToastHelper.show(result.message)
                            }
                        }
                    }
                }
            }
        }
    }

    // Pads the content so it stays clear of the system bars.
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Left and right padding are set to 0, replacing any horizontal padding from the layout;
        // the insets are returned unchanged.
        v.setPadding(0, systemBars.top, 0, systemBars.bottom)
        return insets
    }

    private fun setupListeners() {
        binding.backImage.setOnClickListener { onCloseClick() }
        binding.actionText.setOnClickListener { onShareClick() }
    }

    private fun onCloseClick() {
        finish()
    }

    private fun onShareClick() {
        submitShare()
    }

    private fun renderSuccess(state: BannerState.Success) {
        // The cover image, time, title and description come straight from the Success state, with
        // no fallback for missing values.
        ImageLoader.loadUrl(binding.avatarImage, state.activeCover)
        binding.hintText.text = state.activeTime
        binding.headerText.text = state.activeTitle
        binding.tipText.text = state.activeDesc
    }

    private fun submitShare() {
        val text = binding.inputEdit.text.toString()
        // Only member ids are sent, in list order, and the message text is sent as typed, even
        // when empty.
        val ids = selectedUsers.map { it.memberId }
        viewModel.share(
            activeId,
            text,
            ids,
        )
    }

    override fun finish() {
        super.finish()
        // Each finish call, from the back image or a share success, plays this exit animation with
        // no enter animation.
        overridePendingTransition(0, R.anim.activity_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy for the same
        // activity.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyInsets)
        // Shown as a full-width panel anchored to the bottom that closes on an outside touch.
        window?.run {
            setGravity(Gravity.BOTTOM)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            setFinishOnTouchOutside(true)
        }

        setupList()
        setupListeners()
        // Runs last, after the views and listeners exist, because the collectors write into the
        // binding.
        loadData()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
