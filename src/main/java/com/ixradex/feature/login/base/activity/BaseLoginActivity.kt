/*
 * Base for login screens that builds its view binding lazily through createBinding. It applies the
 * status bar and an optional window background, pads the root by the system bar insets, and then
 * calls the init hooks.
 */
package com.ixradex.feature.login.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import loginres.R
import ui.statusbar.applyStatusBar

abstract class BaseLoginActivity<T : ViewBinding> : AppCompatActivity() {

    protected val binding: T by lazy { createBinding() }
    val requireBinding: T
        get() = binding

    fun requireBinding(): T = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        // applyStatusBar and onPreCreate run before super.onCreate, so subclasses can change the
        // window before the activity is created.
        applyStatusBar()
        onPreCreate()
        super.onCreate(savedInstanceState)

        if (shouldSetWindowBackground()) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.touxiang))
        }
        setContentView(binding.root)
        // Padding the root by the system bar insets keeps content out from under the bars, and
        // returning the insets unchanged lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Hooks run after the content view is set, in this order: views, data, listeners, view models.
        onInitViews()
        onInitData()
        onInitListeners()
        initViewModel()
    }

    abstract fun createBinding(): T

    open fun onPreCreate() {}


    open fun onInitViews() {


    }

    open fun onInitData() {


    }

    open fun initViewModel() {}

    open fun onInitListeners() {


    }

    open fun shouldSetWindowBackground(): Boolean = true
}
