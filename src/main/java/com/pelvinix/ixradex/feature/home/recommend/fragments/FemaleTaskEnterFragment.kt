/*
 * Shows an entry view whose tap opens a transparent web page at the URL passed in arguments as
 * "female_task_url". Taps do nothing when that URL is null or blank. The binding is nullable and
 * cleared in onDestroyView. The annotation excludes this fragment from Sensors Analytics automatic
 * page-view tracking.
 */
package com.pelvinix.ixradex.feature.home.recommend.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.FemaleTaskEnterBinding
import app.text.isBlankOrNull
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import router.Router

@SensorsDataIgnoreTrackAppViewScreen
class FemaleTaskEnterFragment : Fragment() {


    private var binding : FemaleTaskEnterBinding? = null

    /**
     * Null when there are no arguments or the key is absent.
     */
    private val femaleTaskH5Url: String?
        get() = arguments?.getString("female_task_url")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FemaleTaskEnterBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.setOnClickListener {
            // Read at tap time, so the current argument value is used for each click.
            if (!femaleTaskH5Url.isBlankOrNull()) {
                Router.open("/webview/transparent", "page_url" to femaleTaskH5Url)
            }
        }

    }

}
