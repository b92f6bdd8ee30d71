/*
 * Shows a daily sign-in dialog for a live room and lets the user claim today's sign-in. Live id,
 * room id and mode come from Router.inject or from the arguments bundle, and the ViewModel is
 * asked for sign info under the "ixradex_new_sign" key. Once the view exists, two flows are
 * collected while it is at least STARTED. One renders the day grid, remaining days, claim button
 * and weekly panel. The other reacts to a successful claim by showing a toast, posting an event,
 * disabling the button and fetching again.
 */
package com.ixradex.feature.live.room.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.LiveSignAdapter
import com.ixradex.feature.live.room.bean.GoldLoveWeekly
import com.ixradex.feature.live.room.bean.LiveSignBean
import com.ixradex.feature.live.room.ui.goldenlove.dialog.GoldenLoveWeeklyDialog
import app.ui.binding3.LiveSignDialogBinding as ObjectMap
import app.chat.event.MessagePanelContent
import eventbus.EventBusHelper
import app.image.loadUrlDrawable
import app.image.ImageScaleType
import kotlinx.coroutines.launch
import app.res3.LiveRoomLogTag
import app.res3.RoomViewModel
import res.StringRes
import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.i18n.ResourceHelper
import result.DaySignResult
import router.Router
import toast.ToastHelper
import app.text.StringUtils
import ui.onViewClick
import util.DensityUtils
import utils.LifecycleUtils

/**
 * 签到弹框
 */
open class LiveSignDialogFragment : DialogFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; mBinding throws if it is read
     * outside that window.
     */
    private var _binding: ObjectMap? = null
    private val mBinding get() = _binding!!

    /**
     * These may already be filled by Router.inject; initData copies from the arguments only the
     * ones still null.
     */
    var mLiveId: String? = null
    var mRoomId: String? = null
    var mMode: Int? = null
    private val mRoomOperateViewModel by viewModel<RoomViewModel>()

    companion object {

        const val BUNDLE_KEY_LIVE_ID = "key_live_id"
        const val BUNDLE_KEY_ROOM_ID = "key_room_id"
        const val BUNDLE_KEY_MODE = "key_mode"
        private val TAG = LiveSignDialogFragment::class.java.simpleName

        // Builds the fragment's arguments before showing it, storing a null mode as 0.
        @JvmStatic
        fun show(
            liveId: String?,
            roomId: String?,
            mode: Int?,
            fragmentManager: FragmentManager
        ) {
            LiveRoomLogTag.logTag.i(TAG, "sign_dialog -> show :: roomId = ${roomId}")
            val fragment = LiveSignDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(BUNDLE_KEY_LIVE_ID, liveId)
                putString(BUNDLE_KEY_ROOM_ID, roomId)
                putInt(BUNDLE_KEY_MODE, mode ?: 0)
            }
            fragment.show(fragmentManager, TAG)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before initData, so injected values take precedence over the arguments
        // bundle.
        Router.inject(this, LiveSignDialogFragment::class.java)
        initData()
    }

    private fun initData() {
        if (mLiveId == null) {
            mLiveId = arguments?.getString(BUNDLE_KEY_LIVE_ID)
        }
        if (mRoomId == null) {
            mRoomId = arguments?.getString(BUNDLE_KEY_ROOM_ID)
        }
        if (mMode == null) {
            // With a non-null bundle but no mode key, getInt gives 0; mMode stays null only when
            // arguments is null.
            mMode = arguments?.getInt(BUNDLE_KEY_MODE)
        }
        LiveRoomLogTag.logTag.d(TAG, "initData :: mLiveId = $mLiveId mRoomId = $mRoomId mMode = $mMode")
        // The fetch starts before any view exists; rendering happens only when the collector in
        // initModel receives a value.
        mRoomOperateViewModel.fetchSignInfo("ixradex_new_sign")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the dialog hosts the root view itself.
        _binding = ObjectMap.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initListener() {
        // This is the only close path inside the layout, because onStart makes the dialog
        // non-cancelable.
        mBinding.daySignClose.setOnClickListener{
            dismissAllowingStateLoss()
        }

        mBinding.daySignClaimTv.onViewClick{
            // Claims with the same key used for fetching; a missing mode is sent as 0.
            mRoomOperateViewModel.claimDaySign(mLiveId, mRoomId, mMode ?: 0, "ixradex_new_sign")
        }
    }

    private fun initModel() {
        // Tied to the view lifecycle so collection stops before onDestroyView clears the binding;
        // repeatOnLifecycle restarts both collectors each time the view returns to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own coroutine, because collect suspends and a second collect
                // in the same coroutine would never start.
                launch {
                    mRoomOperateViewModel.daySignInfo.collect { data->
                        if (data != null) {
                            initRecyclerView(data.day_sign_list?.list)
                            // A missing count becomes 0, and then the remaining-days text is left
                            // as it was.
                            val remainDays = data.day_sign_list?.days?: 0
                            if (remainDays > 0) {
                                LiveRoomLogTag.logTag.d(TAG, "setSignRemainDays(${remainDays})")
                                setSignRemainDays(remainDays)
                            }
                            // A null list or null answer counts as not signed, keeping the button
                            // enabled.
                            setSignButton(data.day_sign_list?.todaySigned() == true)
                            setGoldLoveWeekly(data.gold_love_weekly)
                        }
                    }
                }
                launch {
                    mRoomOperateViewModel.signResult.collect { data->
                        if (data is DaySignResult.Success) {
                            ToastHelper.show(ResourceHelper.getStringForFragment(this@LiveSignDialogFragment, StringRes.sign_success))
                            try {
                                val content = MessagePanelContent()
                                // Posts an event with id "bag" and the room id as extra through
                                // the event bus; which component reacts depends on its
                                // subscribers.
                                content.id = "bag"
                                content.extra = mRoomId
                                EventBusHelper.post(content)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // The button is disabled at once, then a fresh fetch refreshes the
                            // grid and counts through the first collector.
                            setSignButton(true)
                            mRoomOperateViewModel.fetchSignInfo("ixradex_new_sign")
                        }

                    }
                }
            }
        }
    }


    private fun initView() {
        initModel()
        initListener()
    }

    private fun setSignButton(isSigned: Boolean) {
        mBinding.daySignClaimTv.apply {
            if (isSigned) {
                // Signed state dims the button to half opacity and marks it not clickable;
                // unsigned restores both.
                alpha = 0.5f
                isClickable = false
            } else {
                alpha = 1.0f
                isClickable = true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window settings are applied in onStart, when the dialog and its window exist.
        dialog?.let { dlg ->
            dlg.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = attributes
                layoutParams?.let { lp ->
                    val spacingPx: Int = DensityUtils.dp(300)
                    lp.width = spacingPx
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    lp.gravity = Gravity.CENTER
                    setLayout(spacingPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            // Back press and outside touches no longer dismiss the dialog.
            dlg.setCancelable(false)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        LiveRoomLogTag.logTag.d(TAG, "LiveSignDialogFragment onDestroyView")
        // Drops the view reference so the fragment does not hold destroyed views.
        _binding = null
    }

    private fun setSignRemainDays(days: Int) {
        // Skips the update when the fragment is inactive or detached, since resources and binding
        // may be unavailable.
        if (!LifecycleUtils.isActive(this) || !isAdded) return
        // A count of 1 picks the singular resource and any other count the plural one. The !!
        // throws if the lookup returns null, and that is outside the try.
        val text: String = (if (days == 1) {
            ResourceHelper.getFormattedStringForFragment(
                this, StringRes.sign_remain_day, days
            )
        } else {
            ResourceHelper.getFormattedStringForFragment(
                this, StringRes.sign_remain_days, days
            )
        })!!

        try {
            val spannableString = SpannableStringBuilder(text)
            val daysStr = "$days"
            // Finds the first occurrence of the number in the formatted text. For days = 12,
            // daysStr is "12" and the span covers those two characters. If the number is absent,
            // start is -1, setSpan throws, and the catch shows the plain text instead.
            val start = text.indexOf(daysStr)
            val end = start + daysStr.length

            // 设置字号为14sp
            val textSize = 14 // sp
            spannableString.setSpan(
                AbsoluteSizeSpan(textSize, true),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置颜色为#FF8000
            val color = Color.parseColor("#FFFF8000")
            spannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            mBinding.daySignRemainDaysTv.text = spannableString
        } catch (e:Exception) {
            mBinding.daySignRemainDaysTv.text = text

        }
    }

    private fun setGoldLoveWeekly(weekly: GoldLoveWeekly?) {
        // Reads the binding once into a local for the rest of the method.
        val mBinding = this.mBinding
        if (weekly != null && weekly.is_visible==true) {
            mBinding.daySignGoldenLoveAvatar.loadUrlDrawable(weekly.avatar_url, scaleType = ImageScaleType.CENTER_CROP)
            // A blank or null nickname falls back to the default name, or to an empty string when
            // no activity is attached.
            mBinding.daySignGoldenLoveNickname.text = if (StringUtils.isBlankOrNull(weekly.nickname)) {
                activity?.let {
                    ResourceHelper.getStringForContext(it, StringRes.default_nickname)
                } ?: ""
            } else {
                weekly.nickname
            }
            mBinding.daySignGoldenLove.visibility = View.VISIBLE
        } else {
            // 隐藏金色之爱周榜
            mBinding.daySignGoldenLove.visibility = View.GONE
        }

        // The click handler is set on every call, whether or not the panel is visible, and opens
        // the weekly dialog as a child of this fragment.
        mBinding.daySignGoldenLove.onViewClick {
            GoldenLoveWeeklyDialog.show(childFragmentManager)
        }
    }

    internal fun initRecyclerView(list: List<LiveSignBean>?) {
        if (!LifecycleUtils.isActive(this) || !isAdded) return
        val recyclerView = mBinding.daySignRv
        // The adapter and a 4-column grid are created only on the first non-empty list; later
        // lists go through setItems.
        if (recyclerView.adapter == null) {
            if (list != null && list.isNotEmpty()) {
                val layoutManager = GridLayoutManager(requireContext(), 4)
                mBinding.daySignRv.layoutManager = layoutManager

                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // With 4 columns, positions 0–3 fill the first row, and 4, 5 and 6 fill
                        // the second, where 6 takes two columns.
                        return if (position == 6) 2 else 1
                    }
                }

                recyclerView.adapter = LiveSignAdapter(list.toMutableList())
                return
            }
        }
        // Reached on later updates or when the first list is null or empty; with no adapter yet,
        // the cast gives null and nothing happens.
        val adapter = recyclerView.adapter as? LiveSignAdapter
        adapter?.setItems(list)
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment only when it is not already added and has no dialog, so repeated calls
        // do not add it twice.
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        }
    }
}
