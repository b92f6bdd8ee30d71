/*
 * Shows one card per CreateRoomInfo, each with a mode icon, a preview image sized to its
 * drawable's aspect ratio and an enter button. onBindViewHolder picks the icon, preview and
 * accessibility label from the room's mode and hands them to bindRoom, which fills the views.
 * hasPermission decides whether the button is active or a lock icon shows instead. Taps on either
 * go to the listener given through setListener.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRoomBinding
import app.main.FootPrintConstants
import room.RoomType
import com.pelvinix.ixradex.feature.home.recommend.bean.CreateRoomInfo

class RoomCardAdapter(
    private val mContext: Context,
    private val rooms: List<CreateRoomInfo>?
) : RecyclerView.Adapter<RoomCardAdapter.RoomViewHolder>() {

    /**
     * onRoomEntered only fires with a non-null room that has permission, while onRoomLocked may
     * receive null when the position has no room.
     */
    interface RoomActionListener {
        fun onRoomEntered(info: CreateRoomInfo?)       // 点击"开播"
        fun onRoomLocked(info: CreateRoomInfo?)        // 点击锁定
    }

    /**
     * The click lambdas read this at tap time, not at bind time, so a listener set later also
     * reaches cards that are already bound.
     */
    private var listener: RoomActionListener? = null

    fun setListener(listener: RoomActionListener?) {
        this.listener = listener
    }

    private val inflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        // A null room list shows as an empty list.
        return rooms?.size ?: 0
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        // A missing room gives a null mode, which falls through to the default icon, preview and
        // label.
        val info = rooms?.getOrNull(position)
        val mode = info?.mode
        val modeIcon = if (mode == RoomType.MATCHMAKING_ROOM.value) {
            FootPrintConstants.ICON_MATCHMAKING
        } else {
            FootPrintConstants.ICON_DEFAULT
        }

        val previewRes = when (mode) {
            RoomType.RELATION_ROOM.value -> FootPrintConstants.PREVIEW_RELATION      // 气泡房
            RoomType.MATCHMAKING_ROOM.value -> FootPrintConstants.PREVIEW_MATCHMAKING  // 破冰间
            RoomType.ANGEL_7_ROOM.value -> FootPrintConstants.PREVIEW_ANGEL          // 天使场
            else -> FootPrintConstants.PREVIEW_DEFAULT
        }

        // The label becomes the enter button's contentDescription, but only when the room has
        // permission.
        val descBtn = when (mode) {
            RoomType.RELATION_ROOM.value -> "气泡房开播按钮"      // 气泡房
            RoomType.MATCHMAKING_ROOM.value -> "破冰间开播按钮"  // 破冰间
            RoomType.ANGEL_7_ROOM.value -> "天使场开播按钮"          // 天使场
            else -> "三方开播按钮"
        }

        bindRoom(holder, info, modeIcon, previewRes, descBtn)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RoomViewHolder {
        val binding = ItemRoomBinding.inflate(inflater, parent, false)
        return RoomViewHolder(binding)
    }

    class RoomViewHolder(val binding: ItemRoomBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("RestrictedApi")
    fun bindRoom(holder: RoomViewHolder, info: CreateRoomInfo?, modeIcon: Int, previewRes: Int, descBtn : String?) {
        val binding = holder.binding
        // 1. 模式标签图标
        binding.ivRoomMode.setImageResource(modeIcon)
        /**
         * inJustDecodeBounds reads only the drawable's dimensions without allocating a bitmap, and
         * fills outWidth and outHeight.
         */
        val opt = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(mContext.resources, previewRes,opt)
        val height = opt.outHeight
        val width = opt.outWidth

        binding.ivRoomModePreview.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            // Setting the ConstraintLayout dimension ratio from the image's own size keeps the
            // preview's aspect ratio; for example, 750 by 1000 pixels gives "750:1000".
            lp.dimensionRatio = "$width:$height"  // 宽:高 的比例，如 3:4
            it.layoutParams = lp
        }
        // 2. 预览图
        binding.ivRoomModePreview.setImageResource(previewRes)

        // 4. 底部按钮/权限
        binding.tvEnter.text = info?.buttonContent
        /**
         * Each branch resets the listener, colour, visibility and description that the other
         * branch sets, because recycled holders keep state from earlier bindings.
         */
        if (info?.hasPermission == true) {
            binding.ivLock.visibility = View.GONE
            binding.ivLock.setOnClickListener(null)
            binding.tvEnter.setTextColor(Color.WHITE)
            binding.tvEnter.contentDescription = descBtn
            binding.tvEnter.setOnClickListener {
                listener?.onRoomEntered(info)
            }
            binding.tvEnter.setBackgroundResource(FootPrintConstants.BUTTON_BG_ENTER)
        } else {
            binding.ivLock.visibility = View.VISIBLE
            binding.ivLock.setOnClickListener {
                listener?.onRoomLocked(info)
            }
            binding.tvEnter.contentDescription = null
            binding.tvEnter.setOnClickListener(null)
            binding.tvEnter.setTextColor(Color.parseColor("#99ffffff"))
            binding.tvEnter.setBackgroundResource(FootPrintConstants.BUTTON_BG_LOCKED)
        }
    }
}
