/*
 * A dialog that collects a recipient id, an amount and notes, then asks the activity-scoped view
 * model to search the transfer, opening a confirmation dialog when the search succeeds. Two text
 * watchers copy the inputs into string fields, trim the amount to the available bean count, and
 * enable or dim the create button. Coroutines started once the binding exists collect search
 * results, order results and toast events from the shared view model. An order result clears the
 * inputs and dismisses the dialog. The binding must be inflated before initView runs, because the
 * listeners and collectors all go through mBinding.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ui.binding5.QuadaTixCreateOrderBinding
import quadatix.QuadaTixSellViewModel2
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import app.quadatix.QuadaTixTransResult
import app.quadatix.QuadaTixTransSearchUi
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewext.onClick
import toast.ToastHelper
import app.text.StringUtils
import util.DensityUtils
import app.parse.SafeParser

/**
 * gold beans transfer create order dialog
 */
@RetainedMarker
class QuadaTixCreateOrderDialog : DialogFragment() {

    private val TAG = QuadaTixCreateOrderDialog::class.java.simpleName

    private var _binding: QuadaTixCreateOrderBinding? = null
    /**
     * Throws if read while _binding is null; it is set in onCreateView and never cleared here, so
     * the collectors keep using the same binding.
     */
    private val mBinding: QuadaTixCreateOrderBinding get() = _binding!!

    /**
     * The instance is scoped to the hosting activity, so its state outlives this dialog and is
     * shared with other users of that activity's view model.
     */
    private val mViewModel: QuadaTixSellViewModel2 by activityViewModel()

    /**
     * These fields mirror the edit boxes. The button state and the submit handler read them, not
     * the views.
     */
    private var mTransToIdEdit: String? = null
    private var mTransAmountEdit: String? = null

    /**
     * add listener to view
     */
    private fun initListener() {
        mBinding.closeBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mBinding.transToIdEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                //reset error text view
                mBinding.errorText.visibility = View.GONE

                mTransToIdEdit = s?.toString()
                //handle trans button clickable
                handleTransButtonClickable()
            }
        })

        mBinding.transAmountEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val originValue = s?.toString()

                /**
                 * check and convert amount edit text value
                 */
                mTransAmountEdit = checkEditAmountValidValue(originValue)

                // The text is rewritten only when the check changed it. setText fires
                // afterTextChanged again, and the second pass returns the same text, which stops
                // the loop. With 500 beans, typing "5000" becomes "500", and pasting "123456"
                // becomes "123".
                if (originValue != mTransAmountEdit) {
                    if (StringUtils.isBlankOrNull(mTransAmountEdit)) {
                        mBinding.transAmountEdit.text.clear()
                    } else {
                        mBinding.transAmountEdit.setText(mTransAmountEdit ?: "")
                        // Moves the cursor to the end of the trimmed text.
                        mBinding.transAmountEdit.setSelection(mTransAmountEdit!!.length)
                    }
                }

                //handle trans button clickable
                handleTransButtonClickable()
            }
        })

        mBinding.beansCreateOrderBtn.onClick {
            val toTransId = mTransToIdEdit
            val amountStr = mTransAmountEdit
            val notes = mBinding.notesEdit.text?.toString()?.trim()
            // The button becomes clickable only after both mirrored fields are non-empty; notes
            // may be empty or null.
            mViewModel.quadaTixTransSearch(toTransId, SafeParser.parseLongOrDefault(amountStr ?: ""), notes)
        }

        //deactivate trans button
        mBinding.beansCreateOrderBtn.isClickable = false
    }

    /**
     * check the amount input against the available bean count, returns the accepted text or null
     */
    private fun checkEditAmountValidValue(amountStr: String?): String? {
        if (StringUtils.isBlankOrNull(amountStr)) {
            return null
        }

        val amount = SafeParser.parseLongOrDefault(amountStr ?: "")

        // A zero amount or a non-positive bean count returns null, which makes the watcher clear
        // the field.
        if (amount == 0L || mViewModel.getBeanCountValue() <= 0) {
            return null
        } else if (amount <= mViewModel.getBeanCountValue()) {
            return amountStr
        }

        //cut input that exceeds the available bean count
        val maxAmount = mViewModel.getBeanCountValue().toString()
        // A too-large input is trimmed by one character if it is at most one digit longer than the
        // maximum, otherwise cut to the maximum's length. With 500 beans, "600" gives "60". A
        // single digit over the maximum, such as "7" with 5 beans, returns null.
        if (amountStr?.length ?: 0 > 1) {
            return if (amountStr?.length ?: 0 <= (maxAmount?.length ?: 0) + 1) {
                amountStr?.substring(0, amountStr.length - 1)
            } else {
                amountStr?.substring(0, maxAmount?.length ?: 0)
            }
        }

        return null
    }

    /**
     * handle trans button clickable
     */
    private fun handleTransButtonClickable() {
        // Enabled means full opacity and clickable; otherwise the button is dimmed to half opacity
        // and not clickable.
        if (!mTransToIdEdit.isNullOrEmpty() && !mTransAmountEdit.isNullOrEmpty()) {
            mBinding.beansCreateOrderBtn.alpha = 1f
            mBinding.beansCreateOrderBtn.isClickable = true
        } else {
            mBinding.beansCreateOrderBtn.alpha = 0.5f
            mBinding.beansCreateOrderBtn.isClickable = false
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // The collectors run while the lifecycle is at least CREATED. Because initView runs once
        // per binding, they are started once.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.transSearchResult.collect { uiState ->
                    handleBeansTransSearchUiState(uiState)
                }
            }
            launch {
                mViewModel.orderResult.collect {
                    //init value
                    mTransToIdEdit = null
                    mTransAmountEdit = null
                    // Clearing the views fires the watchers too, which hide nothing new but leave
                    // the button disabled.
                    mBinding.transToIdEdit.text?.clear()
                    mBinding.transAmountEdit.text?.clear()

                    dismissAllowingStateLoss()
                }
            }
            //Toast
            launch {
                mViewModel.toastEvents.collect { (code, msg) ->
                    when (code) {
                        // Only code 2 shows a toast; other codes are ignored.
                        2 -> ToastHelper.show(msg)
                    }
                }
            }
        }
    }

    private fun handleBeansTransSearchUiState(uiState: QuadaTixTransResult?) {
        // Null or any other state falls through without touching the loading view.
        when (uiState) {
            is QuadaTixTransResult.Loading -> mBinding.beansCreateOrderLoading.show()
            is QuadaTixTransResult.Success -> {
                mBinding.beansCreateOrderLoading.hide()
                showQuadaTixTransDialog(uiState.data)
            }
            is QuadaTixTransResult.Error -> {
                mBinding.beansCreateOrderLoading.hide()
                mBinding.errorText.visibility = View.VISIBLE
                mBinding.errorText.text = uiState.message
            }
            else -> {

            }
        }
    }

    /**
     * show gold beans trans check dialog
     */
    private fun showQuadaTixTransDialog(model: QuadaTixTransSearchUi) {
        // Using the child manager ties the confirmation dialog to this dialog's lifetime.
        QuadaTixTransDialog2.show(childFragmentManager, model)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips adding a second time when show is called again while this dialog is already
        // attached or showing.
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The guard keeps a recreated view from inflating again, re-adding the listeners or
        // starting duplicate collectors.
        if (_binding == null) {
            _binding = QuadaTixCreateOrderBinding.inflate(inflater, container, false)

            initView()
        }

        return _binding?.root
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.run {
                // 280 dp is converted to pixels for a fixed width; the height wraps the content.
                width = DensityUtils.dpToPx(280)
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
                setLayout(width, height)
            }
        }
        // Outside touches do not close the dialog; the close button and a completed order dismiss
        // it.
        dialog?.setCanceledOnTouchOutside(false)
    }
}
