/*
 * Shows a centered 300dp-wide dialog that lists live-room options read from a parcelable argument.
 * When an option is tapped, it opens a live-room route with that option's mode and closes itself.
 * onCreateView inflates the binding once and reads the arguments before building the list, because
 * the number of rooms decides which adapter is used. The two adapters share the same click action:
 * a card style for up to two rooms and a list style otherwise. onCreateDialog and onStart both
 * make the window background transparent, and onStart also sets width, height and gravity each
 * time the dialog starts.
 */
package com.pelvinix.ixradex.feature.home.recommend.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.CreateLiveRoomBinding
import app.home.adapter.CreateRoomAdapter
import app.home.adapter.CreateRoomCardAdapter
import app.marker.RetainedMarker
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomDialogData
import util.DensityUtils
import router.Router

@RetainedMarker
class CreateLiveRoomDialog : DialogFragment() {
    /**
     * Set in onCreateView and never cleared here. mBinding throws a NullPointerException if read
     * while this is still null, so initView must run only after inflation.
     */
    private var _binding: CreateLiveRoomBinding? = null
    private val mBinding
        get() = _binding!!

    /**
     * Null when there are no arguments or no parcelable under the key. The list then gets a null
     * room list and counts it as zero rooms.
     */
    private var mCreateRoomDialogData: CreateRoomDialogData? = null

    companion object {
        private val TAG = CreateLiveRoomDialog::class.java.simpleName
        private const val BUNDLE_CREATE_ROOM_DIALOG_DATA = "create_room_dialog_data"
    }

    private fun initData() {
        // From API 33 the typed getParcelable overload is used; older releases use the untyped
        // call, whose result is inferred as CreateRoomDialogData.
        mCreateRoomDialogData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                BUNDLE_CREATE_ROOM_DIALOG_DATA, CreateRoomDialogData::class.java
            ) else arguments?.getParcelable(BUNDLE_CREATE_ROOM_DIALOG_DATA)
    }

    private fun initListener() {
        mBinding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun initRecyclerView() {
        mBinding.roomList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Null dialog data or null rooms count as zero. Example: 0, 1 or 2 rooms pick
            // CreateRoomCardAdapter, while 3 or more pick CreateRoomAdapter. Both callbacks open
            // the room with the tapped item's mode and then dismiss, allowing state loss so the
            // dismiss does not throw after state is saved.
            adapter = if ((mCreateRoomDialogData?.rooms?.size ?: 0) <= 2) {
                CreateRoomCardAdapter(mCreateRoomDialogData?.rooms) {
                    openLiveRoom(it.mode)
                    dismissAllowingStateLoss()
                }
            } else {
                CreateRoomAdapter(mCreateRoomDialogData?.rooms) {
                    openLiveRoom(it.mode)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun initView() {
        initRecyclerView()
        initListener()
    }

    private fun openLiveRoom(mode: Int) {
        // Passes the mode as a single "mode" pair alongside the route string. This dialog does not
        // check whether the route opens.
        Router.open(
            "/live/open_live_room",
            "mode" to mode
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The guard means initData and initView run once per binding. A later onCreateView call
        // returns the same root without re-reading arguments or re-wiring listeners.
        if (_binding == null) {
            _binding = CreateLiveRoomBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            if (params != null) {
                // 300dp converted to pixels. setLayout applies the same width with WRAP_CONTENT
                // height, so the window uses these sizes after super.onStart.
                val width = DensityUtils.dpToPx(300)
                params.width = width;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
