/*
 * Shows a centered, non-cancelable dialog that lists language strings passed in through the
 * arguments, with an OK button that closes it. onStart fixes the window at 280 dp wide with
 * wrapped height and a transparent background, and initRecyclerView limits the list's maximum
 * width to three quarters of the screen. No selection is reported back, and because back presses
 * and outside taps are disabled, the user closes it with OK.
 */
package com.ixradex.feature.register.fragment

import app.ui.adapter2.LanguageAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import databinding.LanguageDialogBinding
import ext.clsOnclick
import util.dp2px
import util.screenWidth

class RegisterSelectLanguageDialog : DialogFragment() {

    private var _binding: LanguageDialogBinding? = null
    private val binding get() = _binding!!

    /**
     * Read on first access in initRecyclerView; a missing key yields an empty list.
     */
    private val languages by lazy {
        arguments?.getStringArrayList("languages") ?: arrayListOf()
    }

    companion object {
        fun newInstance(languages: ArrayList<String>): RegisterSelectLanguageDialog {
            return RegisterSelectLanguageDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList("languages", languages)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = LanguageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        (dialog)?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes?.let { param ->
                val width = 280.dp2px()
                param.width = width
                param.height = WRAP_CONTENT
                param.gravity = Gravity.CENTER
                it.setLayout(width, WRAP_CONTENT)
            }
        }
        // Back presses and outside taps no longer dismiss the dialog.
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.registerBtnOk.clsOnclick{
            dismiss()
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Example: on a 1080 px wide screen the list may grow to at most 810 px.
        val cdRate = 3f / 4f
        val width = screenWidth().toFloat() * cdRate
        binding.registerRvLanguage.let {
            // This cast throws if the list's parent is not a ConstraintLayout.
            val lp = (it.layoutParams as ConstraintLayout.LayoutParams)
            // ConstraintLayout applies this cap only when the view's width is set to match
            // constraints.
            lp.matchConstraintMaxWidth = width.toInt()
            it.layoutParams = lp
        }
        binding.registerRvLanguage.adapter = LanguageAdapter(languages)
    }
}
