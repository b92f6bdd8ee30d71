/*
 * Wires the publish layout to MomentPublishViewModel. Text edits, deletes and the publish tap go
 * to the view model, and three flows come back: canPublish for the button, mediaState for the
 * media grid and uiState for the result. The add tile opens SelectMediaDialog, whose options hand
 * this activity to the view model to start the camera or the picker; their results come back
 * through onActivityResult. The collectors run in lifecycleScope, so they keep collecting until
 * the activity is destroyed.
 */
package com.ixradex.feature.moment.publish.ui.publish

import Le.MediaAdapter
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moment.MomentState
import com.ixradex.feature.moment.publish.ui.dialog.SelectMediaDialog
import com.pelvinix.ixradex.R
import kotlinx.coroutines.launch
import moment.publish.viewmodel.MomentPublishViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastHelper

/**
 * The publish page (route /moment/publish, no extras): a text and up to nine pictures, or one
 * video, taken with the camera or picked from the album (the media dialog's two options); publish
 * stays off until there is something to publish, and the page closes once the server holds the moment.
 */
class PublishMomentActivity : AppCompatActivity() {

    private val viewModel by viewModel<MomentPublishViewModel>()

    /**
     * The adapter holds this same list, so the mediaState collector refills it in place instead of
     * replacing it.
     */
    private val selectedPaths = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_moment)
        val publishButton = requireViewById<Button>(R.id.publish_button)
        val adapter = MediaAdapter(this, viewModel.maxMediaCount, selectedPaths).apply {
            setOnAddClickListener { showMediaChoice() }
            setOnDeleteClickListener { viewModel.deleteMedia(it) }
        }
        requireViewById<RecyclerView>(R.id.publish_media_list).apply {
            // Three tiles per row.
            layoutManager = GridLayoutManager(this@PublishMomentActivity, 3)
            this.adapter = adapter
        }
        requireViewById<EditText>(R.id.publish_content).doAfterTextChanged { viewModel.onEditTextContentChanged(it?.toString()) }
        requireViewById<android.view.View>(R.id.publish_cancel).setOnClickListener { finish() }
        publishButton.setOnClickListener { viewModel.publishMoment() }

        // The button follows the view model's flag on every emission; the activity keeps no rule
        // of its own for it.
        lifecycleScope.launch { viewModel.canPublish.collect { publishButton.isEnabled = it } }
        lifecycleScope.launch {
            viewModel.mediaState.collect { media ->
                selectedPaths.clear()
                // Image paths come first, in order, skipping images with no path, then the video's
                // path if there is one; two images with paths plus a video give three entries.
                selectedPaths.addAll(media.images.orEmpty().mapNotNull { it.path })
                media.video?.let { selectedPaths.add(it) }
                // The whole grid is redrawn, since the list may have changed anywhere.
                adapter.notifyDataSetChanged()
            }
        }
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {
                    is MomentState.Success -> {
                        ToastHelper.show(R.string.moment_publish_success)
                        // The page closes only on Success; on an error it stays open after the
                        // toast, so publishing can be tried again.
                        finish()
                    }
                    is MomentState.Error -> ToastHelper.show(state.message ?: getString(R.string.moment_publish_failed))
                    else -> Unit
                }
            }
        }
    }

    private fun showMediaChoice() {
        SelectMediaDialog(this).setListener(object : SelectMediaDialog.MediaChoiceListener {
            override fun onFirstOption(dialog: Dialog) = viewModel.openCamera(this@PublishMomentActivity)

            override fun onSecondOption(dialog: Dialog) = viewModel.openPhotoPicker(this@PublishMomentActivity)
        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera and picker were started with this activity, so their results arrive here and
        // are passed on with the request code the view model used.
        viewModel.onMediaResult(requestCode, resultCode, data)
    }
}
