/*
 * Shows the available languages in a two-column grid fed from the view model. Tapping a language
 * opens a confirmation dialog, and its OK callback asks the view model to switch to that language.
 * Two coroutines in lifecycleScope collect the language list into the adapter and a restart flag.
 * When the flag is true, they refresh AppContextHolder, navigate to the home route and apply the
 * locale. The activity is passed to XmlStringResourceProcessor before super.onCreate and removed
 * from it in onDestroy.
 */
package com.pelvinix.setting.activity

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.language.LanguageAdapter
import com.pelvinix.setting.dialog.LanguageConfirmDialog
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.storage.AppContextHolder
import viewext.onClick
import databinding.ActivitySwitchLanguageBinding
import app.i18n.ResourceHelper
import kotlinx.coroutines.launch
import app.locale.LanguageManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import router.Router
import setting.viewmodel.SettingApiViewModel as SwitchLanguageViewModel

/**
 * 切换语言页面
 */
class SwitchLanguageActivity : AppCompatActivity() {

    private val binding by lazy { ActivitySwitchLanguageBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<SwitchLanguageViewModel>()
    /**
     * The adapter is built lazily on first use in setupViews, and each tapped item's name and code
     * go to the confirmation dialog.
     */
    private val adapter by lazy {
        LanguageAdapter { languageItem ->
            showLanguageConfirmDialog(languageItem.languageName, languageItem.languageCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so it happens before any view is inflated or restored.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Insets are applied as padding on the root so content stays clear of the system bars once
        // edge-to-edge is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
        setupViews()
        initViewModel()
    }

    private fun setupViews() {
        // 设置标题栏
        binding.navTitleBar.setTitle(
            ResourceHelper.getStringForContext(this, R.string.switch_language_title),
            true
        )
        binding.navTitleBar.getLeftImg().setImageResource(R.drawable.ic_back)
        binding.navTitleBar.getLeftImg().onClick { finish() }

        // 设置RecyclerView
        val layoutManager = GridLayoutManager(this, 2)
        binding.rvLanguages.layoutManager = layoutManager
        binding.rvLanguages.adapter = adapter
    }

    private fun initViewModel() {
        // 观察语言列表
        lifecycleScope.launch {
            // Each collector has its own launch because collect suspends until its flow completes
            // and would otherwise hold up the one after it.
            viewModel.languages.collect { languages ->
                adapter.submitList(languages)
            }
        }

        // 观察重启状态
        lifecycleScope.launch {
            viewModel.languageChanged.collect { shouldRestart ->
                if (shouldRestart) {
                    // These three steps run only when the emitted value is true; false emissions
                    // are ignored.
                    AppContextHolder.refresh()
                    Router.build("/home/main").navigate()
                    LanguageManager.applyLocale()
                }
            }
        }
    }

    private fun showLanguageConfirmDialog(languageName: String, languageCode: String) {
        LanguageConfirmDialog(this, languageName).apply {
            // The switch happens only on OK; cancelling sends nothing to the view model.
            okCallback = {
                viewModel.switchLanguage(languageCode, languageName)
            }
            cancelCallback = {
                // 取消后不做任何操作
            }
        }.show()
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // For example, a 24px status bar and a 48px navigation bar give top padding 24 and bottom
        // padding 48.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    override fun onDestroy() {
        XmlStringResourceProcessor.removeContext(this)
        super.onDestroy()
    }
}
