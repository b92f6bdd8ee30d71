/*
 * Shows a floating entry view that opens a sign dialog, both when the user taps it and
 * automatically two seconds after creation. The dialog comes from Router by path and is shown only
 * if it is a DialogFragment. The automatic path runs only when the "register_sign" argument is
 * false and the stored flag for DateFormatUtil.localeKey() is not set. It then sets that flag in
 * KeyValueStore, so later instances under the same key skip it. newInstance must supply the
 * arguments before onCreate reads them.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.FloatLayoutBinding
import effect.EffectLog
import utils.DateFormatUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import click.setOnViewClick
import router.Router
import storage.KeyValueStore

class DalySignEnterFragment : Fragment(){

    private val TAG = DalySignEnterFragment::class.java.simpleName

    private var _binding: FloatLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws because _binding
     * is null.
     */
    private val binding get() = _binding!!



    private fun initView() {
        binding.root.setOnViewClick{
            showSignDialog()
        }
    }


    private fun showSignDialog() {
        // Waits until the fragment is resumed before navigating. Exceptions from navigate or show
        // are caught and reported with their message instead of crashing.
        lifecycleScope.launchWhenResumed {
            try {
                val dialog = Router.navigate("/live/live_tab_day_sign_dialog")
                // Any other result from navigate is silently ignored.
                if(dialog is DialogFragment){
                    dialog.show(childFragmentManager,"LiveSignDialogFragment")
                }
            } catch (e: Exception) {
                Analytics.instance().track("/main/show_sign_dialog/error") {
                    put("error_info", e.message)
                }
            }
        }
    }

    /**
     * False when arguments or the key are missing, which allows the automatic dialog.
     */
    private val register: Boolean
        get() = arguments?.getBoolean("register_sign") ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in the fragment's lifecycleScope, so if the fragment is destroyed within 2000 ms,
        // the dialog is not shown and the flag stays unset.
        lifecycleScope.launch{
            launch {
                if(!alreadySignToday && !register){
                    delay(2000)
                    showSignDialog()
                    // Set as soon as showSignDialog returns, which happens after launching and not
                    // after the dialog appears. The flag is stored even if the dialog later fails
                    // or never opens.
                    alreadySignToday = true
                }
            }
        }
    }

    /**
     * The getter ignores the backing field and reads KeyValueStore on every access. The setter
     * writes the store and also the field, though the field is never read.
     */
    private var alreadySignToday : Boolean = false
        get() {
            val localeMemoryKey = DateFormatUtil.localeKey()
            return KeyValueStore.instance().getBoolean(localeMemoryKey,false)
        }
        set(value) {
            val localeMemoryKey = DateFormatUtil.localeKey()
            KeyValueStore.instance().putBoolean(localeMemoryKey,value)
            field = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FloatLayoutBinding.inflate(inflater, container, false)
        EffectLog.logger.logDebug(TAG, "onCreateView :: ${this.hashCode()} ,_binding :: ${_binding?.hashCode() ?: 0}")
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

            }
        }
    }

    companion object{
        /**
         * The inviteMeetingDetail value is stored as "register_sign", so true suppresses the
         * automatic dialog.
         */
        fun newInstance(inviteMeetingDetail: Boolean) : DalySignEnterFragment{
            val fragment = DalySignEnterFragment()
            val bundle = Bundle()
            bundle.putBoolean("register_sign",inviteMeetingDetail)
            fragment.arguments = bundle
            return fragment
        }
    }

}
