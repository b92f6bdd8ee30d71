/*
 * Shows a full-screen invitation to join a live room, with the inviter's name and avatar, a row of
 * member avatars and a countdown, all read from the launching Intent. Tapping join opens a
 * confirmation dialog whose answer becomes an agree or decline call on the view model. The close
 * icon and the end of the countdown both decline. Two view model flows drive the exit: a non-null
 * join result posts a joined event, routes into the room and finishes, while every emission of the
 * invite state simply finishes the screen.
 */
package com.ixradex.feature.live_angel7.room.stage

import account2.AccountFacade
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import click.setOnViewClick
import com.ixradex.feature.live_angel7.room.stage.ui.AngelProcessEndDialog
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.AvatarItemBinding
import databinding.LiveAngel7InviteJoinBinding
import decoration.SpaceItemDecoration
import util.DensityUtils
import density.dp
import event.RoomJoinedEvent
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import app.image.ImageLoader
import image.loadUrlDrawableWithDefaults
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.prilafen.stage.Angel7InviteJoinViewModel
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.DrawableRes
import res.StringRes
import router.Router

@RetainedMarker
class PrilaFen7InviteJoinActivity : AppCompatActivity() {

    companion object {
        private const val KEY_NAME = "key_name"
        private const val KEY_AVATAR = "key_avatar"
        private const val KEY_ROOM_Id = "key_room_Id"
        private const val KEY_LIVE_Id = "key_live_Id"
        private const val KEY_COUNT_Down = "key_count_Down"
        private const val KEY_MEMBER_AVATARS = "key_member_avatars"
        private const val KEY_MODE = "key_mode"

        fun start(
            context: Context,
            name: String?,
            avatar: String?,
            countDown: Int,
            memberAvatars: ArrayList<String>?,
            roomId: Long,
            liveId: Long,
            mode: Int
        ) {
            // When no account is logged in the call returns silently and nothing is shown.
            if (!AccountFacade.isLoggedIn()) {
                return
            }
            val starter = Intent(context, PrilaFen7InviteJoinActivity::class.java)
                .putExtra(KEY_NAME, name)
                .putExtra(KEY_AVATAR, avatar)
                .putExtra(KEY_COUNT_Down, countDown)
                .putExtra(KEY_ROOM_Id, roomId)
                .putExtra(KEY_LIVE_Id, liveId)
                .putExtra(KEY_MODE, mode)
                .putStringArrayListExtra(KEY_MEMBER_AVATARS, memberAvatars)
            // A context that is not an Activity, such as an application context, needs a new-task
            // flag to start an activity.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    private val binding by lazy { LiveAngel7InviteJoinBinding.inflate(layoutInflater) }
    private val viewModel: Angel7InviteJoinViewModel by viewModel()

    /**
     * Extras are re-read from the current intent on every access. Missing ids, count and mode fall
     * back to 0, and name, avatar and avatar list fall back to null.
     */
    private val name get() = intent?.getStringExtra(KEY_NAME)
    private val avatar get() = intent?.getStringExtra(KEY_AVATAR)
    private val roomId get() = intent?.getLongExtra(KEY_ROOM_Id, 0) ?: 0
    private val liveId get() = intent?.getLongExtra(KEY_LIVE_Id, 0) ?: 0
    private val countDown get() = intent?.getIntExtra(KEY_COUNT_Down, 0) ?: 0
    private val memberAvatars get() = intent?.getStringArrayListExtra(KEY_MEMBER_AVATARS)
    private val mode get() = intent?.getIntExtra(KEY_MODE, 0) ?: 0

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, and paired with removeContext in onDestroy for the same
        // activity.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(binding.root)
        // Sizing the window to the full screen width and height lets the layout cover the whole
        // display, centered.
        window?.run {
            this.setGravity(Gravity.CENTER)
            this.attributes?.width = DensityUtils.screenWidth
            this.attributes?.height = DensityUtils.screenHeight
        }
        // Touches outside do not close the screen, so it is left only through the close icon, the
        // dialog or the countdown.
        setFinishOnTouchOutside(false)
        bindViews()
        initViewModel()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }

    private fun bindViews() {
        binding.nameText.text = name
        ImageLoader.loadUrlDrawableWithDefaults(binding.avatarImage, avatar)

        // 小头像
        binding.memberList.addItemDecoration(SpaceItemDecoration(4.dp, 6))
        binding.memberList.adapter = AvatarAdapter(memberAvatars)

        // Joining is never sent straight from the button; the dialog's answer decides between
        // agree and decline.
        binding.btnJoin.setOnViewClick {
            showEndDialog()
        }
        binding.iconClose.setOnViewClick {
            viewModel.disagreeInvite(roomId, liveId, mode)
        }

        startCountDown()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The collectors start once the activity is created and are cancelled only when it is
            // destroyed, so results still arrive while it is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.joinState.collect {
                        // A null value means no join result yet. The triple's fields are passed on
                        // in order as room id, live id and mode.
                        if (it != null) {
                            // The event is posted before navigating to the live room.
                            EventBusHelper.post(RoomJoinedEvent())

                            Router.route("/live/join_live_room")
                                .param("room_id", it.first)
                                .param("live_id", it.second)
                                .param("mode", it.third)
                                .param("allowed_join_other_room", true)
                                .navigate()

                            // Finishing after routing keeps this screen from staying behind the
                            // room.
                            finish()
                        }
                    }
                }

                launch {
                    // The emitted value is ignored; any emission closes the screen.
                    viewModel.inviteState.collect{ finish() }
                }
            }

        }

    }

    private fun showEndDialog() {
        val message = ResourceHelper.getString(this, StringRes.endDialogMessage)
        AngelProcessEndDialog.show(supportFragmentManager, message) { agree ->
            if (agree) viewModel.agreeInvite(roomId, liveId, mode)
            else viewModel.disagreeInvite(roomId, liveId, mode)
        }
    }

    /** 倒计时，结束后拒绝邀请 */
    private fun startCountDown() {
        // For example, a countDown of 3 shows 3, 2, 1 and 0 for one second each and declines after
        // about four seconds. A negative value skips the loop and declines at once. The loop runs
        // in lifecycleScope, so it stops if the activity is destroyed first.
        lifecycleScope.launch {
            var timer = countDown
            binding.countDownGroup.visibility = View.VISIBLE
            while (timer >= 0) {
                binding.countDownText.text = "$timer"
                delay(1000)
                timer--
            }
            viewModel.disagreeInvite(roomId, liveId, mode)
        }
    }

    /**
     * The items list may be null or hold fewer URLs than there are slots.
     */
    class AvatarAdapter(private val items: List<String>?) :
        RecyclerView.Adapter<AvatarViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
            val binding = AvatarItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AvatarViewHolder(binding)
        }

        // 固定显示 6 个头像位
        override fun getItemCount(): Int = 6

        override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
            val binding = holder.binding
            // getOrNull yields null for positions past the end of the list. Null or empty URLs get
            // the placeholder, and URLs beyond the sixth are never shown.
            val avatarUrl = items?.getOrNull(position)
            if (avatarUrl.isNullOrEmpty()) {
                binding.avatarImage.setImageResource(DrawableRes.avatarPlaceholder)
            } else {
                ImageLoader.loadUrlDrawableWithDefaults(
                    binding.avatarImage,
                    avatarUrl,
                    isCircle = true
                )
            }
        }
    }

    /**
     * The holder keeps the item binding so onBindViewHolder can reach the avatar view directly.
     */
    class AvatarViewHolder(val binding: AvatarItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
