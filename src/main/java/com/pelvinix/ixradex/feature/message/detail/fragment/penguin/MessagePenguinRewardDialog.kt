/*
 * Shows a full-width popup that states a meter value read from the fragment arguments and lists
 * rewards in one horizontal row. The caller sets penguinRewards and onDismissListener on the
 * instance and then calls show. onViewCreated fills the views, and RewardAdapter binds each
 * reward's icon and description into an ImageAndTextBinding cell. A tap on either of two images
 * runs the listener and then dismisses the dialog.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment.penguin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding4.ImageAndTextBinding
import app.binding4.ProfileHeaderBinding
import app.image.ImageLoader
import app.i18n.ResourceHelper
import app.message.penguin.MessagePenguinGameReward as PenguinReward
import app.res.StringIds

class MessagePenguinRewardDialog : DialogFragment() {

    /**
     * Holds the inflated view only between onCreateView and onDestroyView; it is cleared there so
     * the view tree is not kept after the view is destroyed.
     */
    private var _binding: ProfileHeaderBinding? = null
    /**
     * Throws if read outside that window, so use it only from view callbacks.
     */
    private val binding get() = _binding!!

    /**
     * Read once in onViewCreated when the adapter is built, so it must be set before the view is
     * created; later assignments do not reach the list. Null shows an empty list.
     */
    var penguinRewards: List<PenguinReward>? = null

    /**
     * Looked up on each read; gives 0 when there are no arguments or the key is absent.
     */
    private val meter: Int
        get() = arguments?.getInt("penguin_mater") ?: 0

    /**
     * Called only from the two tap handlers below, before the dialog is dismissed.
     */
    var onDismissListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = ProfileHeaderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Window settings are applied here, once the dialog and its window exist.
        dialog?.run {
            window?.run {
                // A transparent window background lets the layout's own background show across the
                // full width.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.run {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                    )
                }
            }

            // Outside taps no longer close the popup; this call does not affect the back key.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.badgeImage.setOnClickListener {
            onDismissListener?.invoke()
            // Allows dismissal even after state has been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        binding.avatarImage.setOnClickListener {
            onDismissListener?.invoke()
            dismissAllowingStateLoss()
        }

        binding.closeImage.rotation = 180.0f

        // Puts the meter value into the penguinRewardMeter format string; with no arguments the
        // value shown is 0.
        binding.subtitleText.text = ResourceHelper.getFormattedStringForFragment(
            this,
            StringIds.penguinRewardMeter,
            meter,
        )

        binding.listView.layoutManager = LinearLayoutManager(
            view.context,
            RecyclerView.HORIZONTAL,
            false,
        )
        binding.listView.adapter = RewardAdapter(penguinRewards)
    }

    class RewardViewHolder(val binding: ImageAndTextBinding) : RecyclerView.ViewHolder(binding.root)

    class RewardAdapter(private val rewards: List<PenguinReward>?) : RecyclerView.Adapter<RewardViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder =
            RewardViewHolder(
                ImageAndTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )

        /**
         * A null reward list counts as zero rows.
         */
        override fun getItemCount(): Int = rewards?.size ?: 0

        override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
            val binding = holder.binding
            // getOrNull stops an out-of-range position from throwing; a missing item loads a null
            // url and clears the text.
            val item = rewards?.getOrNull(position)

            ImageLoader.loadUrlDrawableWithDefaults(
                imageView = binding.image,
                url = item?.icon,
            )
            binding.text.text = item?.desc
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Returns without starting a transaction when this instance is already added or already
        // has a dialog.
        if (this.isAdded || this.dialog != null) {
            return
        }

        manager.beginTransaction().run {
            add(this@MessagePenguinRewardDialog, tag)
            // commit is asynchronous, so the dialog appears when the transaction runs, not when
            // show returns.
            commit()
        }
    }
}
