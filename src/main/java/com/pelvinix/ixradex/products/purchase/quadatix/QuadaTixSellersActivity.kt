/*
 * Shows a list of sellers from a view model, with a loading view, an optional title and an
 * empty-state placeholder, and sends item taps either to a chat or to a profile screen. onCreate
 * inflates the binding, pads the root for the system bars and then starts two coroutines. One
 * posts the conversation id on the event bus each time the screen resumes. The other collects
 * sellersFlow and maps each UI state to the views. The adapter is created on the first non-empty
 * list and updated in place after that.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.ui.binding5.PlaceholderListBinding
import event.ConversationIdEvent
import eventbus.EventBusHelper
import format.formatTo
import app.quadatix.QuadaTixSellerBean
import app.quadatix.QuadaTixSellersUiState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import purchase.PurchaseFeature
import router.Router
import quadatix.BeansSellersAdapter
import quadatix.QuadaTixSellersViewModel
import ui.statusbar.StatusBarUtils
import app.text.StringUtils

class QuadaTixSellersActivity : AppCompatActivity() {

    val TAG = QuadaTixSellersActivity::class.java.simpleName

    private var binding: PlaceholderListBinding? = null

    /**
     * Throws if called before onCreate assigns binding, and every view access goes through it.
     */
    private fun getBinding() = binding!!

    private val viewModel: QuadaTixSellersViewModel by viewModel()

    var conversationId: String? = null

    // Falls back to the intent extra when no id was injected
    private val conversationIdLazy by lazy {
        // The lazy block runs only once, on the first resume, so a later assignment to
        // conversationId is not seen.
        if (StringUtils.isBlankOrNull(conversationId)) {
            intent?.getStringExtra("conversation_id")
        } else {
            conversationId
        }
    }

    private fun setupClickListeners() {
        getBinding().iconImage.setOnClickListener {
            finish()
        }
    }

    private fun setupViews() {
        initViewModel()
        setupClickListeners()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // The inner block restarts on every resume, so the same event is posted again each
            // time the screen comes back to the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    val conversationId = conversationIdLazy
                    if (conversationId != null) {
                        EventBusHelper.post(ConversationIdEvent(conversationId))
                    }
                }
            }
        }

        // Collection starts once the activity is created and is not cancelled on stop, so states
        // that arrive while the screen is in the background still reach the views.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.sellersFlow.collect {
                    handleUiState(it)
                }
            }
        }
    }

    private fun handleUiState(state: QuadaTixSellersUiState) {
        val binding = getBinding()
        when(state) {
            is QuadaTixSellersUiState.Info2 -> {
                binding.loadingView.show()
                binding.placeholderView.isVisible = false
            }
            is QuadaTixSellersUiState.Success -> {
                PurchaseFeature.purchaseFeature.logDebug(TAG, "gold_beans -> handleBeansSellersUiState :::: Success ::")
                binding.loadingView.hide()
                binding.placeholderView.isVisible = false
                // A blank desc, for example "   ", hides titleText and leaves its old text in
                // place.
                val hasText = !StringUtils.isBlankOrNull(state.data.desc)
                if (hasText) {
                    binding.titleText.text = state.data.desc.formatTo()
                }
                binding.titleText.isVisible = hasText
                setSellersList(state.data.list)
            }
            is QuadaTixSellersUiState.Error -> {
                // Error only hides the spinner, so the list, title and placeholder keep whatever
                // they showed before.
                binding.loadingView.hide()
            }
            is QuadaTixSellersUiState.Empty -> {
                binding.loadingView.hide()
                binding.titleText.isVisible = false
                (getBinding().recyclerView.adapter as? BeansSellersAdapter)?.updateItems(null)
                binding.placeholderView.setPlaceholderType(0)
                binding.placeholderView.isVisible = true
            }
        }
    }

    private fun handleClickItem(data: QuadaTixSellerBean, type: Int) {
        PurchaseFeature.purchaseFeature.logDebug(TAG, "gold_beans -> handleClickItem :: conversationId = ${data.chatId}, targetId = ${data.id}")
        // Any type other than 1 or 2 is ignored.
        when (type) {
            2 -> {
                viewModel.openMessageDetail(data.chatId, data.id)
                viewModel.checkAndPostWithConversationId(data.chatId, data.id)
            }

            1 -> {
                // PROFILE
                if (!StringUtils.isBlankOrNull(data.id)) {
                    Router.navigate("/member/member_detail", "target_id" to data.id)
                }
            }
        }
    }

    private fun setSellersList(list: List<QuadaTixSellerBean>?) {
        val recyclerView = getBinding().recyclerView

        // If the first list is empty, no adapter is created, and the safe cast in the else branch
        // makes later updates do nothing until a non-empty list arrives.
        if (recyclerView.adapter == null && !list.isNullOrEmpty()) {
            // The adapter gets a new mutable list rather than the state's own list.
            val adapter = BeansSellersAdapter(list.toMutableList()) { data, type ->
                handleClickItem(data, type)
            }

            recyclerView.adapter = adapter
        } else {
            (recyclerView.adapter as? BeansSellersAdapter)?.updateItems(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.inject(this)
        binding = PlaceholderListBinding.inflate(layoutInflater)
        StatusBarUtils.applyStatusBar(this, isLight = false)
        setContentView(getBinding().root)
        // Pads the root by the system bar insets so that content clears the status and navigation
        // bars, and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Runs after setContentView, because the listeners and state handling dereference binding.
        setupViews()
    }

    override fun onDestroy() {
        // Paired with the xmlStringResourceReplace call at the start of onCreate.
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
