/*
 * Shows an evaluation sheet anchored to the bottom of the screen for a live session and sends the
 * chosen rating. onCreate fills the fields from launch extras, sets the texts, parses commentJson
 * into beans and lists them in a two-column grid backed by that shared list. Tapping an option
 * without tags submits it at once. Tapping one with tags shrinks the grid to that option, marks it
 * checked and reveals the tag list and text input. A tag tap, the submit button or the close
 * button then submits the checked option with the tag, the typed text or null, and every submit
 * starts the request in the background and finishes the activity straight away.
 */
package com.ixradex.feature.live.presenter.evaluate.ui

import app.live.ui.EvaluateAdapter
import app.live.ui.EvaluateTextAdapter
import app.live.ui.GridSpacingItemDecoration
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import api.LiveEvaluateApi
import com.ixradex.feature.live.presenter.evaluate.bean.EvaluateBean
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.LiveEvaluateBinding
import viewext.click
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import live.LiveAnims
import live.LiveLog as LiveModule
import network.ApiClient
import router.Router
import util.DensityUtils
import core.router.JsonUtils

class LiveEvaluateActivity : AppCompatActivity() {

    /**
     * These fields are read only after Router.inject in onCreate, and the injection class assigns
     * a field only when its value is non-null, so a missing extra leaves it null.
     */
    var liveId: String? = null // 当前直播id

    var micRecordId: String? = null // 麦记录id

    var topTitle: String? = null //  头部文案

    var title: String? = null // 评价主题 标题

    var bottomText: String? = null // 底部文案

    var buttonText: String? = null // 按钮文案

    var commentJson: String? = null // 列表数据

    /**
     * Shown as the counter's denominator, e.g. 12/300.
     */
    private val maxLength = 300 // 评价 最大评价字数限制

    private val tag = LiveEvaluateActivity::class.java.simpleName

    /**
     * Inflated on first access, which is setContentView in onCreate.
     */
    private val binding by lazy { LiveEvaluateBinding.inflate(layoutInflater) }
    /**
     * Shared with EvaluateAdapter by reference; it is changed in place, refreshed with
     * notifyDataSetChanged, and scanned by submitCheckedOption.
     */
    private val beans = ArrayList<EvaluateBean>()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        // Must run before the log line and view setup below, which read the injected fields.
        Router.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        LiveModule.logger().d(
            tag,
            "LIVE_COMMENT --> topTitle = $topTitle ,title = $title ,bottomText = $bottomText ,buttonText = $buttonText ,liveId = $liveId " +
                    ",micRecordId = $micRecordId ,commentJson = $commentJson"
        )
        // Pads the root by the system bar insets so the sheet clears them; the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).apply {
                binding.root.setPadding(
                    this.left,
                    this.top,
                    this.right,
                    this.bottom
                )
            }
            insets
        }
        // Portrait is locked on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        overridePendingTransition(LiveAnims.enterAnim, LiveAnims.exitAnim)
        // Full width, wrapped height, at the bottom of the screen; a touch outside finishes the
        // activity without submitting anything.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            setFinishOnTouchOutside(true)
        }
        binding.liveEvaluateTopTitle.text = topTitle
        binding.liveEvaluateTitle.text = title
        binding.liveEvaluateBtnSubmit.text = buttonText
        binding.liveEvaluateBottomText.text = bottomText
        binding.liveEvaluateOptionList.layoutManager = GridLayoutManager(this, 2)

        // This type makes the parser yield a List<EvaluateBean> rather than raw maps.
        val type = EvaluateBeanListType().type
        // A parse failure is logged and yields an empty list, so the grid simply shows nothing.
        val beanList = try {
            JsonUtils.fromJson<List<EvaluateBean>>(commentJson, type)
        } catch (e: Exception) {
            LiveModule.logger().e(tag, "commentJson parser error :: ${e.message}")
            emptyList()
        }

        // A null parse result is treated as no options.
        beans.addAll(beanList ?: emptyList())

        binding.liveEvaluateOptionList.adapter = EvaluateAdapter(beans).apply {
            this.setClickListener { bean, _ ->
                bean ?: return@setClickListener
                // With three options, tapping a tagged second one leaves a grid of just that
                // option, now checked, so submitCheckedOption can find it later.
                if (bean.hasOptions()) {
                    beans.clear()
                    bean.checked = true
                    beans.add(bean)
                    notifyDataSetChanged()
                    binding.liveEvaluateTagList.visibility = View.VISIBLE
                    binding.liveEvaluateInput.visibility = View.VISIBLE
                    binding.liveEvaluateInput.hint = bean.hint
                    binding.liveEvaluateInputCount.visibility = View.VISIBLE
                    binding.liveEvaluateBottomText.visibility = View.GONE
                    binding.liveEvaluateTagList.adapter =
                        EvaluateTextAdapter(bean.tags).apply {
                            // A tag tap submits the option's type with the tag text as content and
                            // closes the sheet.
                            setClickListener {
                                submit(bean.commentType ?: "", it)
                            }
                        }
                } else {
                    // An untagged option is sent with null content.
                    submit(bean.commentType ?: "", null)
                }
            }
        }
        // The tag list is spaced as a single column, and the option list as two columns to match
        // its grid.
        binding.liveEvaluateTagList.addItemDecoration(GridSpacingItemDecoration(DensityUtils.dp2px(10), 1))
        binding.liveEvaluateOptionList.addItemDecoration(GridSpacingItemDecoration(DensityUtils.dp2px(10), 2))
        binding.liveEvaluateInputCount.text = "0/$maxLength"
        bindListeners()
    }


    /**
     * The call runs on GlobalScope with Dispatchers.IO, and finish runs right after the launch
     * without waiting for it, so the request carries on after the sheet closes. Missing ids are
     * sent as empty strings.
     */
    private fun submit(commentType: String, commentContent: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            ApiClient.create(LiveEvaluateApi::class.java).submitComment(
                liveId ?: "",
                micRecordId ?: "",
                commentType,
                commentContent
            )
        }
        finish()
    }


    private fun bindListeners() {
        // The submit button shows only while the input has focus; the bottom text takes its place
        // otherwise.
        binding.liveEvaluateInput.setOnFocusChangeListener { _, hasFocus: Boolean ->
            binding.liveEvaluateBtnSubmit.visibility = if (hasFocus) View.VISIBLE else View.GONE
            binding.liveEvaluateBottomText.visibility = if (!hasFocus) View.VISIBLE else View.GONE
        }

        binding.liveEvaluateBtnSubmit click {
            // Trimmed, so "  good  " is sent as "good"; blank input is sent as an empty string,
            // not null.
            submitCheckedOption(binding.liveEvaluateInput.text.toString().trim())
        }
        binding.liveEvaluatePopClose click {
            // Closing still submits the checked option, but with null content.
            submitCheckedOption(null)
        }
        binding.liveEvaluateInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Counts the untrimmed text, so "ab " shows 3/300.
                    val length: Int = binding.liveEvaluateInput.text.toString().length
                    binding.liveEvaluateInputCount.text = "$length/$maxLength"
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
    }

    /**
     * Submits the first bean whose checked flag is true, whether a tagged-option tap set it or the
     * JSON did. If none is checked, the sheet closes without a request.
     */
    private fun submitCheckedOption(content: String?) {
        for (i in beans.indices) {
            val bean = beans[i]
            if (bean.checked) {
                submit(bean.commentType ?: "", content)
                return
            }
        }
        finish()
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
