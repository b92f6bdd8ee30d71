/*
 * Shows the detail screen for one order. The order id is taken from overrideOrderId or the
 * launching intent and passed into BeansOrderDetailViewModel. The view model's detailFlow drives
 * rendering of the count, seller, buyer, notes and a bottom action button, while its other two
 * flows can close the screen or show a toast. While the order status is 0, a coroutine job counts
 * down once per second in the button text. When the countdown reaches zero, the job switches the
 * current data to status 3 and renders it again.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.quadatix.BeansOrderDetailUi
import app.quadatix.BeansOrderDetailUiState
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.marker.RetainedMarker
import app.res.StringIds
import app.richtext.HtmlRenderer
import toast.ToastHelper
import app.ui.binding5.QuadaTixOrderDetailBinding
import common.setOnSafeClickListener
import router.Router
import quadatix.BeansOrderDetailViewModel
import purchase.PurchaseFeature
import ui.statusbar.StatusBarUtils
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@RetainedMarker
class QuadaTixOrderDetailActivity : AppCompatActivity() {

    private val tag = QuadaTixOrderDetailActivity::class.java.simpleName

    private var _binding: QuadaTixOrderDetailBinding? = null

    /**
     * Non-null view of _binding; reading it before onCreate inflates the layout throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Countdown coroutine; startCountdown cancels the previous one first, so only one countdown
     * ticks at a time.
     */
    private var job: Job? = null

    /**
     * A non-zero value takes precedence over the intent extra, but only if it is set before
     * orderId is first read, since the lazy value is computed once.
     */
    var overrideOrderId: Long = 0

    /**
     * For example, with overrideOrderId 0 and an intent extra order_id of 42 this gives 42; with
     * no extra and no override it gives 0.
     */
    private val orderId by lazy {
        if (overrideOrderId == 0L) {
            intent?.getLongExtra("order_id", 0L) ?: 0L
        } else {
            overrideOrderId
        }
    }

    /**
     * Created lazily on first access; that access resolves orderId and hands it to Koin as the
     * constructor parameter.
     */
    private val viewModel by viewModel<BeansOrderDetailViewModel> { parametersOf(orderId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers this activity with the string processor before super.onCreate; onDestroy
        // removes it again.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.attach(this)

        _binding = QuadaTixOrderDetailBinding.inflate(layoutInflater)

        StatusBarUtils.applyStatusBar(this, isLight = true)

        setContentView(binding.root)
        // Pads the root view by the system bar insets so content stays clear of the status and
        // navigation bars, and passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initUi()
    }

    override fun onDestroy() {
        // Stops a running countdown so it cannot render into the views after destroy.
        job?.cancel()
        super.onDestroy()
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * 初始化事件监听
     */
    private fun initListeners() {
        binding.beansOrderDetailBack.setOnClickListener {
            finish()
        }
        binding.beansOrderDetailBtn.setOnSafeClickListener {
            viewModel.confirmOrder()
        }
    }

    /**
     * 初始化UI
     */
    private fun initUi() {
        initListeners()
        initViewModel()
    }

    /**
     * 订阅ViewModel数据
     */
    private fun initViewModel() {
        // Each collect suspends for as long as its flow runs, so every flow gets its own child
        // coroutine; collected in sequence, only the first flow would ever be read.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.detailFlow.collect {
                    renderState(it)
                }
            }
            launch {
                viewModel.messageFlow.collect {
                    // A value of 1 on messageFlow closes the screen.
                    if (it == 1) {
                        finish()
                    }
                }
            }
            launch {
                // Only a first value of 1 shows the second value as a toast; all other values are
                // ignored.
                viewModel.dialogFlow.collect { data ->
                    if (data.first == 1) {
                        ToastHelper.showToast(data.second)
                    }
                }
            }
        }
    }

    /**
     * 初始化小字内容
     */
    private fun initTipText() {
        val tipText = ResourceHelper.getStringForContext(this, StringIds.orderDetailTip)
        binding.beansOrderDetailTip.apply {
            highlightColor = Color.TRANSPARENT
            // LinkMovementMethod makes the links from the parsed HTML respond to taps, and a mask
            // of 0 turns off automatic linking of plain text.
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
            autoLinkMask = 0
            setLinkTextColor(Color.parseColor("#FF6A2B"))
            // Any tapped link logs its URL and opens the appeal dialog for this order, whatever
            // the URL is.
            text = HtmlRenderer.parseHtml(tipText,this@QuadaTixOrderDetailActivity,"#FF6A2B") {
                PurchaseFeature.purchaseFeature.logError(this@QuadaTixOrderDetailActivity.tag, "gold_beans -> handleOrderDetailTip :: clickLink :: url = $it")
                QuadaTixOrderAppealDialog.show(supportFragmentManager,orderId)
            }
        }
    }

    private fun renderDetail(detail: BeansOrderDetailUi) {
        // header
        binding.beansOrderDetailCount.text = detail.count.toString()

        // 卖家信息系
        ImageLoader.loadUrlDrawable(binding.beansOrderDetailSellerAvatar, detail.sellerAvatarUrl, needCircle = true)
        // Null text fields are shown as empty strings.
        binding.beansOrderDetailSellerName.text = detail.sellerNickname ?: ""
        binding.beansOrderDetailSellerId.text = detail.sellerIdStr ?: ""

        // 买家信息
        ImageLoader.loadUrlDrawable(binding.beansOrderDetailBuyerAvatar, detail.buyerAvatarUrl, needCircle = true)
        binding.beansOrderDetailBuyerName.text = detail.buyerNickname ?: ""
        binding.beansOrderDetailBuyerId.text = detail.buyerIdStr ?: ""

        // 更多信息
        binding.beansOrderDetailCreateTime.text = detail.createdAtStr ?: ""
        binding.beansOrderDetailNotes.text = detail.notes

        // 底部按钮
        val showBottom = detail.showBottom
        // Returning here also skips the button styling, countdown handling and tip text below.
        if (!showBottom) {
            binding.beansOrderDetailBottom.visibility = View.GONE
            return
        } else {
            binding.beansOrderDetailBottom.visibility = View.VISIBLE
        }

        val button = binding.beansOrderDetailBtn
        val buttonText = binding.beansOrderDetailBtnText
        val buttonImg = binding.beansOrderDetailBtnIcon
        buttonText.text = detail.buttonStr ?: ""
        buttonImg.apply {
            var visibility = View.GONE
            // A buttonIcon of 0 means no icon, so the image view is hidden.
            if (detail.buttonIcon != 0) {
                setImageResource(detail.buttonIcon)
                visibility = View.VISIBLE
            }
            this.visibility = visibility
        }
        // Status 1 dims the button to 0.6 alpha and leaves it enabled but not clickable. Status 2
        // selects and disables it, and status 3 disables it. Any other status, 0 included, makes
        // it fully clickable. Each case sets its own text color.
        when (detail.status) {
            1 -> {
                button.alpha = 0.6f
                button.isClickable = false
                button.isSelected = false
                button.isEnabled = true
                binding.beansOrderDetailBtnText.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            2 -> {
                button.alpha = 1f
                button.isClickable = false
                button.isSelected = true
                button.isEnabled = false
                binding.beansOrderDetailBtnText.setTextColor(Color.parseColor("#00BF7F"))
            }
            3 -> {
                button.alpha = 1f
                button.isClickable = false
                button.isSelected = false
                button.isEnabled = false
                binding.beansOrderDetailBtnText.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            else -> {
                button.alpha = 1f
                button.isClickable = true
                button.isSelected = false
                button.isEnabled = true
                binding.beansOrderDetailBtnText.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
        // Only status 0 runs a countdown; any other status stops a running one.
        if (detail.status == 0) {
            // 开始倒计时
            startCountdown(detail.countdown, detail.buttonStr ?: "")
        } else {
            job?.cancel()
        }

        initTipText()
    }

    private fun renderState(state: BeansOrderDetailUiState) {
        when (state) {
            is BeansOrderDetailUiState.Loading -> {
                binding.beansOrderDetailLoading.show()
            }
            is BeansOrderDetailUiState.Error -> {
                // An error only hides the loading indicator, so any data rendered earlier stays on
                // screen.
                binding.beansOrderDetailLoading.hide()
            }
            is BeansOrderDetailUiState.Success -> {
                // 数据请求成功
                binding.beansOrderDetailLoading.hide()
                renderDetail(state.data)
            }
        }
    }

    /**
     * For example, 3725 seconds gives hours 1, minutes 2 and seconds 5, which renders as "text
     * (1:02:05)". 125 seconds renders as "text (2:05)", and zero or less leaves buttonStr without
     * a time.
     */
    private fun renderCountdown(seconds: Long, buttonStr: String) {
        var text: String = buttonStr
        if (seconds > 0) {
            val hours = seconds / 60 / 60
            val minutes = (seconds - hours * 60 * 60) / 60
            // This local shadows the parameter and holds only the leftover seconds.
            val seconds = (seconds - hours * 60 * 60 - minutes * 60)
            text =
                "$text (${if (hours > 0) "$hours:" else ""}${if (hours > 0 && minutes < 10) "0" else ""}$minutes:${if (seconds < 10) "0" else ""}$seconds)"
        }
        binding.beansOrderDetailBtnText.text = text
    }

    /**
     * 启动倒计时
     */
    private fun startCountdown(seconds: Long, buttonStr: String) {
        job?.cancel()
        // Renders right away so the starting time appears without waiting one tick; with zero or
        // less, the plain text is shown and no job starts.
        renderCountdown(seconds, buttonStr)
        if (seconds <= 0) {
            return
        }
        // Ticks on Dispatchers.Default and switches to Main for each view update. The remaining
        // time is counted by decrements, not read from a clock.
        job = lifecycleScope.launch(Dispatchers.Default) {
            var timeRemaining = seconds
            while (timeRemaining > 0) {
                delay(1000)
                timeRemaining -= 1

                withContext(Dispatchers.Main) {
                    renderCountdown(timeRemaining, buttonStr)
                }
            }
            withContext(Dispatchers.Main) {
                // 倒计时结束，更新按钮状态
                val currentDetail = viewModel.detailFlow.value
                if (currentDetail is BeansOrderDetailUiState.Success) {
                    if (currentDetail.data != null) {
                        // 更新Detail
                        currentDetail.data.let {
                            it.status = 3
                            it.buttonStr = ResourceHelper.getStringForContext(this@QuadaTixOrderDetailActivity, StringIds.orderTimeoutButton)
                            it.buttonIcon = 0
                        }
                        renderDetail(currentDetail.data)
                    }
                }
            }
            job?.cancel()
        }
    }
}
