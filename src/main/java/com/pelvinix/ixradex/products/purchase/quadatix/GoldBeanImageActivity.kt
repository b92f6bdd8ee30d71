/*
 * Lets the user write text and pick an image, sends each to GoldBeanImageViewModel for upload, and
 * redraws the screen from the view model's state. onCreate sets the content view, then wires the
 * listeners, then starts collecting the view model's flows. A picked image comes back through
 * onActivityResult; its first path goes through uploadImageFile to viewModel.uploadImage. Each
 * UiState either shows the toolbarLayout placeholder or shows the picture in badgeImage.
 * updateSubmitButton dims the submit button while the input is blank and runs again on every text
 * change.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.ui.binding5.FormStateBinding
import util.DensityUtils
import quadatix.GoldBeanImageViewModel
import app.image.ImageLoader
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.PickerLauncher
import pick.PickRequests
import app.res.StringIds
import ui.statusbar.applyStatusBar
import app.text.StringUtils
import app.quadatix.UiState
import toast.ToastHelper
import ui.onViewClick as setSafeClick
import java.io.File

@RetainedMarker
class GoldBeanImageActivity : AppCompatActivity()  {

   val TAG: String = GoldBeanImageActivity::class.java.simpleName

   val binding by lazy {
      FormStateBinding.inflate(layoutInflater)
   }
   val viewModel: GoldBeanImageViewModel by viewModel()

   /**
    * The safe cast leaves this null if the service is not an InputMethodManager, and every use
    * goes through ?. so keyboard calls then do nothing.
    */
   private val inputMethodManager by lazy{
      getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
   }

   private fun hideKeyboard(){
      inputMethodManager?.hideSoftInputFromWindow(binding.inputEdit.windowToken, 0)
   }



   private fun setupListeners() {
      binding.myPriceBackBtn.setSafeClick {
         finish()
      }
      // A tap anywhere on the state layout focuses the input and puts the cursor at the end, so
      // for "abc" the selection is 3, before the keyboard opens.
      binding.stateLayout.setOnClickListener {
         binding.inputEdit.requestFocus()
         binding.inputEdit.text?.toString()?.let {
            if(!StringUtils.isBlankOrNull(it))
               binding.inputEdit.setSelection(it.length)
         }
         inputMethodManager?.showSoftInput(binding.inputEdit, 0)
      }
      // 监听内容，刷新字数
      binding.inputEdit.addTextChangedListener(object : TextWatcher {
         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

         override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

         override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""
            // The count is the raw length, spaces included, so typing "hi there" shows "8/1000";
            // nothing here stops input beyond 1000.
            val count = text.length
            binding.noteText.setText("$count/1000") // 格式化字数显示
            updateSubmitButton()
         }
      })

      binding.myPriceUploadEditBtn.setSafeClick {
         submit()
         hideKeyboard()
      }
      // Sets the starting state, so an empty field has a dimmed button before any text is typed.
      updateSubmitButton()

      binding.myPriceUploadBtn.setSafeClick {
         pickImage()
         hideKeyboard()
      }

      // A tap on the background outside other clickable views only closes the keyboard.
      binding.root.setOnClickListener {
         hideKeyboard()
      }
   }

   fun uploadImageFile(localImagePath: String?) {
      // A null or empty path, a file that does not exist, or any exception is dropped without
      // feedback, and no upload starts.
      localImagePath?.takeIf { it.isNotEmpty() }?.let {
         try {
            val file = File(it)
            if (file.exists()) {
               viewModel.uploadImage(file)
            }
         } catch (e: Exception) {
         }
      }
   }

   fun observeViewModel() {
      // 监听 uiState
      lifecycleScope.launch {
         launch {
            viewModel.uiState.collect {
               when (it) {
                  is UiState.Loading ->
                     binding.uikitLoading.show()

                  is UiState.Empty -> {
                     binding.uikitLoading.hide()
                     binding.toolbarLayout.visibility = View.VISIBLE
                     binding.badgeImage.visibility = View.GONE
                  }

                  is UiState.EditTextUi -> {
                     binding.uikitLoading.hide()
                  }

                  is UiState.ImageUrlUi -> {
                     binding.uikitLoading.hide()
                     // A blank url keeps the placeholder toolbar showing, as the Empty state does.
                     if(StringUtils.isBlankOrNull(it.data.url)){
                        binding.toolbarLayout.visibility = View.VISIBLE
                        binding.badgeImage.visibility = View.GONE
                     }else{
                        binding.toolbarLayout.visibility = View.GONE
                        binding.badgeImage.visibility = View.VISIBLE
                        ImageLoader.loadUrlDrawable(
                           binding.badgeImage,
                           it.data.url,
                           cornerRadius = DensityUtils.toDp(12)
                        )
                     }
                     // Existing text is only written into the field when it is non-blank, so an
                     // empty server value never clears what the user typed.
                     if(!StringUtils.isBlankOrNull(it.data.text)){
                        binding.inputEdit.setText(it.data.text)
                        updateSubmitButton()
                     }
                  }

                  is UiState.ImageFileUi -> {
                     binding.uikitLoading.hide()
                     binding.toolbarLayout.visibility = View.GONE
                     binding.badgeImage.visibility = View.VISIBLE
                     ImageLoader.loadFileDrawable(
                        binding.badgeImage,
                        it.file,
                        cornerRadius = DensityUtils.toDp(12)
                     )
                  }

                  is UiState.UploadErrorUi -> {
                     binding.uikitLoading.hide()
                     // 显示短 Toast
                     ToastHelper.showToast(it.message)
                  }
               }
            }
         }

         launch {
            // One-off messages come on a separate flow from uiState and are only shown as toasts.
            viewModel.getMessages().collect {
                  msg -> ToastHelper.showToast(msg)
            }
         }
      }

   }

   fun submit() {
      val text = binding.inputEdit.text?.toString()
      // A blank entry shows a toast and returns before any upload, as a second guard next to the
      // dimmed button.
      if(StringUtils.isBlankOrNull(text)){
         ToastHelper.showToastRes(StringIds.emptyContentTip)
         return
      }
      viewModel.uploadContent(text ?: "")
   }

   fun pickImage() {
      PickerLauncher.launch(
         this,
         PickRequests.PickOnlyRequest {
            setType(0)
            setPickOnly(false)
            setCrop(false)
         },
      )
   }

   /**
    * Setting isClickable to false plus alpha 0.5 is the only disabled look; the button's enabled
    * flag is left unchanged.
    */
   fun updateSubmitButton() {
      if (StringUtils.isBlankOrNull(binding.inputEdit.text?.toString())) {
         binding.myPriceUploadEditBtn.isClickable = false
         binding.myPriceUploadEditBtn.alpha = 0.5f // 灰色显示
      } else {
         binding.myPriceUploadEditBtn.isClickable = true
         binding.myPriceUploadEditBtn.alpha = 1f   // 正常颜色
      }
   }

   /**
    * Every close, the back button included, hides the keyboard first so it does not stay open
    * after the activity is gone.
    */
   override fun finish(){
      hideKeyboard()
      super.finish()
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      // Only a successful result with request code 999 is handled, and only the first entry of the
      // "request_pick_result" list is uploaded.
      if (resultCode == RESULT_OK && requestCode == 999) {
         uploadImageFile(data?.getStringArrayListExtra("request_pick_result")?.firstOrNull())
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      // Runs before super.onCreate and is paired with removeContext in onDestroy.
      XmlStringResourceProcessor.xmlStringResourceReplace(this)
      super.onCreate(savedInstanceState)
      applyStatusBar(true)
      setContentView(binding.root)
      // Pads the root by the system bar insets so content does not sit under the status or
      // navigation bars; the insets are returned unconsumed.
      ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
         val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
         v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
         insets
      }
      setupListeners()
      observeViewModel()
   }

   override fun onDestroy() {
      XmlStringResourceProcessor.removeContext(this)
      super.onDestroy()
   }

}

// The form's views under the names the page reads them by.
private val FormStateBinding.myPriceBackBtn get() = iconImage
/**
 * These aliases map the binding's generic view names to the roles this screen uses them for.
 */
private val FormStateBinding.myPriceUploadEditBtn get() = primaryStateText
private val FormStateBinding.myPriceUploadBtn get() = actionImage
private val FormStateBinding.uikitLoading get() = loadingView
