/*
 * Shows the outcome of an add-friend request: a title, a description, both members' avatars
 * cropped to circles, and a close button. onCreate runs Router.inject before onCreateView reads
 * mAddFriendData, and that value is preferred over the arguments' entry under
 * AddFriendConfirmDialogFragment.BUNDLE_KEY_DATA.
 */
package com.ixradex.feature.live.room.addfriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.image.ImageLoader
import databinding.AddFriendResultBinding
import friend.live.LiveAddFriendState
import router.Router

/** The outcome of an add-friend request (agreed or rejected), with both members; "add_friend_data" is the outcome. */
open class AddFriendResultDialogFragment : DialogFragment() {
    var mAddFriendData: LiveAddFriendState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, AddFriendResultDialogFragment::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AddFriendResultBinding.inflate(inflater, container, false)
        // If neither source holds a LiveAddFriendState, data is null and the title and description
        // show as empty strings.
        val data = mAddFriendData ?: arguments?.getSerializable(AddFriendConfirmDialogFragment.BUNDLE_KEY_DATA) as? LiveAddFriendState
        binding.title.text = data?.title.orEmpty()
        binding.desc.text = data?.desc.orEmpty()
        ImageLoader.loadUrlDrawable(binding.leftAvatar, data?.leftMemberAvatarUrl, needCircle = true)
        ImageLoader.loadUrlDrawable(binding.rightAvatar, data?.rightMemberAvatarUrl, needCircle = true)
        // Dismissing with state loss allowed keeps a tap after the state was saved from throwing.
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }
}
