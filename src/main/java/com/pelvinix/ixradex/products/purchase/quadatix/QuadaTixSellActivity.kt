/*
 * Shows a balance count and lets the user enter a price and an amount that is clipped so it never
 * exceeds that balance. onCreate inflates the binding, applies window insets, then initViewModel
 * subscribes to the view model's flows and setupListeners wires the inputs. The balance state
 * stores the balance that filterAmount checks each amount against. The two text watchers keep
 * priceText and amountText current, and onSubmitStateChanged enables the submit view only when
 * both are non-empty. Submitting starts a search whose result opens a dialog or shows an error
 * hint. A later trans result clears both inputs.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.pelvinix.ixradex.products.records.ConsumeRecordActivity
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import consume.ConsumeType
import app.ui.binding5.InputFormBinding
import quadatix.QuadaTixSellViewModel
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.parse.LongParser
import app.quadatix.QuadaTixSellState
import app.quadatix.QuadaTixTransResult
import app.quadatix.QuadaTixTransSearchUi
import ui.statusbar.StatusBarUtils
import app.text.isBlankOrNull
import com.pelvinix.ixradex.common.onSingleClick
import toast.ToastHelper

@RetainedMarker
class QuadaTixSellActivity : AppCompatActivity() {

    private val tag: String = QuadaTixSellActivity::class.java.simpleName

    private val viewModelOf: QuadaTixSellViewModel by viewModel()
    private var binding: InputFormBinding? = null
    /**
     * binding is assigned in onCreate before any listener or collector exists. Reading bindingOf
     * before that throws.
     */
    private val bindingOf: InputFormBinding get() = binding!!
    private var priceText: String? = null
    private var amountText: String? = null
    /**
     * Stays non-negative. While it is zero, filterAmount rejects every amount, so the amount field
     * cannot hold any text.
     */
    private var balance: Long = 0

    private fun onBalanceState(state: QuadaTixSellState) {
        when (state) {
            is QuadaTixSellState.Success -> {
                bindingOf.loadingView.hide()
                balance = state.data.count
                // Negative counts are clamped so the shown value and filterAmount never see a
                // balance below zero.
                if (balance < 0) balance = 0
                bindingOf.subtitleText.setText(balance.toString())
            }

            is QuadaTixSellState.Error -> {
                bindingOf.loadingView.hide()
            }

            is QuadaTixSellState.Empty -> bindingOf.loadingView.show()
        }
    }

    private fun onSellState(state: QuadaTixTransResult) {
        when (state) {
            is QuadaTixTransResult.Success -> {
                bindingOf.loadingView.hide()
                showTransDialog(state.data)
            }

            is QuadaTixTransResult.Error -> {
                bindingOf.loadingView.hide()
                // The error hint stays visible until the price text next changes, which hides it
                // again.
                bindingOf.hintText.visibility = View.VISIBLE
                bindingOf.hintText.text = state.message
            }

            is QuadaTixTransResult.Loading -> bindingOf.loadingView.show()
        }
    }

    private fun setupListeners() {
        bindingOf.backImage.setOnClickListener(::onBackClicked)
        bindingOf.actionText.onSingleClick {
            ConsumeRecordActivity.start(this, ConsumeType.GOLD_BEANS.code, 1)
        }
        bindingOf.secondInputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要处理
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不需要处理
            }

            override fun afterTextChanged(s: Editable?) {
                bindingOf.hintText.visibility = View.GONE
                priceText = s?.toString()
                onSubmitStateChanged()
            }
        })
        bindingOf.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要处理
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不需要处理
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                // For example, with balance 50 and parsing giving 57 for "57", the amount is cut
                // to "5". A pasted "5000" becomes "50".
                amountText = filterAmount(text)
                // Rewriting the field fires this watcher again. The second pass gets back the same
                // text, so it stops there.
                if (text != amountText) {
                    if (isBlankOrNull(amountText)) {
                        bindingOf.inputEdit.text.clear()
                    } else {
                        bindingOf.inputEdit.setText(amountText.orEmpty())
                        // Keeps the cursor at the end after the text is replaced programmatically.
                        bindingOf.inputEdit.setSelection(amountText!!.length)
                    }
                }
                onSubmitStateChanged()
            }
        })
        bindingOf.stateTextView.onSingleClick {
            // Sends the raw price text and the parsed amount. It only fires while
            // onSubmitStateChanged has made the view clickable.
            viewModelOf.startTransSearch(priceText.orEmpty(), LongParser.parseLong(amountText ?: ""))
        }
        // Runs after the click listener is attached, so submit starts disabled until both fields
        // hold text.
        bindingOf.stateTextView.isClickable = false
    }

    @SensorsDataInstrumented
    private fun onBackClicked(v: View) {
        finish()
        // Reports the click to analytics after the activity is asked to finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun initAll() {
        initViewModel()
        setupListeners()
    }

    private fun initViewModel() {
        // Each collector runs in its own child coroutine, so one flow never blocks the others.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModelOf.sellState.collect { onBalanceState(it) }
            }
            launch {
                viewModelOf.searchResult.collect { onSellState(it) }
            }
            launch {
                // The emitted value is ignored, and any emission resets the form. Clearing the
                // fields fires their watchers, which disables submit again.
                viewModelOf.transResult.collect {
                    priceText = null
                    amountText = null
                    bindingOf.secondInputEdit.text?.clear()
                    bindingOf.inputEdit.text?.clear()
                }
            }
            launch {
                viewModelOf.toastMessages.collect {
                    // Only messages whose first element is 1 are shown. All others are dropped.
                    if (it.first == 1) {
                        ToastHelper.show(it.second)
                    }
                }
            }
        }
    }

    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val b = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Pads the root by the system bar insets so content is not drawn under them. The insets
        // are returned unconsumed.
        v.setPadding(b.left, b.top, b.right, b.bottom)
        return insets
    }

    // Shortens the entered amount so that it does not exceed the balance
    private fun filterAmount(text: String?): String? {
        if (isBlankOrNull(text)) return null
        val amount = LongParser.parseLong(text ?: "")
        // A zero amount, or a balance of zero, falls through to null.
        if (amount != 0L && balance > 0) {
            if (amount <= balance) {
                return text
            } else {
                val balanceText = balance.toString()
                if (text.isNullOrEmpty() || text.length <= 1) return null
                // If the input is at most one digit longer than the balance, one trailing digit is
                // dropped. Otherwise it is cut to the balance's digit count. For balance 50, "500"
                // becomes "50", and "5000" also becomes "50".
                return if (text.length <= balanceText.length + 1) {
                    text.substring(0, text.length - 1)
                } else {
                    text.substring(0, balanceText.length)
                }
            }
        }
        return null
    }

    private fun showTransDialog(ui: QuadaTixTransSearchUi) {
        QuadaTixTransDialog2.show(supportFragmentManager, ui)
    }

    private fun onSubmitStateChanged() {
        val view = bindingOf.stateTextView
        // Both stored texts must be non-empty. A filtered-out amount is null, so it keeps submit
        // disabled.
        val editValid = !priceText.isNullOrEmpty() && !amountText.isNullOrEmpty()
        if (editValid) {
            view.alpha = 1F
            view.isClickable = true
        } else {
            view.alpha = 0.5F
            view.isClickable = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        binding = InputFormBinding.inflate(layoutInflater)
        StatusBarUtils.applyStatusBar(this, isLight = true)
        setContentView(bindingOf.root)
        ViewCompat.setOnApplyWindowInsetsListener(bindingOf.root, ::applyInsets)
        initAll()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
