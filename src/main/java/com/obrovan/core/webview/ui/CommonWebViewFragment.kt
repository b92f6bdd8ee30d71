/*
 * Shows a web page inside a fragment and ties the page's lifecycle and closing to the fragment. In
 * onCreate, Router.inject fills the public fields from route variables. onCreateView then reads
 * the arguments, builds a WebContainer on the binding's container and wires the close button, so
 * those fields must be set before the view is created. Lifecycle callbacks send appear and
 * disappear events to the page's JavaScript, and activity results go to the container. Closing
 * either dismisses a parent dialog or removes this fragment through the FragmentManager that holds
 * it.
 */
package com.obrovan.core.webview.ui

import webhost.ContainerHost
import webcontainer.WebContainer
import databinding.CommonWebViewFragmentBinding
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.presenter.ActivityPresenter
import app.webview.WebViewTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.obrovan.core.webview.view.MiWebView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import web.client.WebClient
import webview.config.LoggerFactory
import webview.config.WebViewManager
import router.Router
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

class CommonWebViewFragment : Fragment(), ContainerHost {
    private var _binding: CommonWebViewFragmentBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding; _binding is never reset to null
     * here, so later reads stay valid.
     */
    private val binding get() = _binding!!
    private val TAG = this::class.java.simpleName
    /**
     * Resolved in initData: the "url" argument wins over the injected mRouteUrl, and it stays null
     * if neither is present.
     */
    private var mUrl: String? = null

    /**
     * This and the other public fields without a leading "m" are assigned by
     * CommonWebViewFragmentInjection during onCreate.
     */
    var mRouteUrl: String? = null

    var mIsShowLoading: Boolean = false

    var mJsEnable: Boolean = true


    private var mCustomWebView: WebContainer? = null

    private var mWebAppFun: ActivityPresenter? = null

    /**
     * Stays -1 only until initData runs; after that it holds the "fragment_type" argument, or 0
     * when there are no arguments, because Bundle.getInt returns 0 for a missing key.
     */
    private var mPageType: Int = -1

    private var mMiWebView: MiWebView? = null

    private fun initData() {
        mUrl = arguments?.getString("url") ?: mRouteUrl

        mPageType = arguments?.getInt("fragment_type") ?: 0
        // Puts the page type on the container view as its tag.
        binding.container.tag = mPageType
    }

    var pageTransparent: Boolean = false

    var removeFromParentWhenFinish: Boolean = false

    var pageSource: String = ""

    var enableForceCloseForTransparent: Boolean = true

    /**
     * Set once at construction and again in onCreate; containerCreateAt reports the later value.
     */
    private var mActivityCreateAt: Long = SystemClock.elapsedRealtime()

    override val containerCreateAt: Long get() = mActivityCreateAt

    override fun getContainerType(): String = this::class.java.simpleName

    private fun initListener() {

        // If the parent is a DialogFragment, the whole dialog is dismissed; otherwise only this
        // fragment is removed.
        binding.closeButton.setOnClickListener{ closeView ->
            if (parentFragment is DialogFragment) {
                (parentFragment as DialogFragment).dismissAllowingStateLoss()
            } else {
                removeFromParent()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(closeView);
        }
    }

    /**
     * Acts only when the parent is a WebTransparentDialogFragment; in every other case it does
     * nothing, and any exception is swallowed.
     */
    override fun close() {
        try {
            if (parentFragment is WebTransparentDialogFragment) {
                (parentFragment as WebTransparentDialogFragment).dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }


    private fun initView() {
        // Must run first so the JavaScript call and the lifecycle observer use the new container;
        // if the activity is not an AppCompatActivity, mCustomWebView stays null and both steps
        // are skipped.
        setWebView()
        mCustomWebView?.tryCallJsFunction("webView_willAppear", null)
        mCustomWebView?.let {
            lifecycle.addObserver(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the view is recreated, the existing binding and WebContainer are reused instead of
        // loading the page again.
        if (_binding == null) {
            _binding = CommonWebViewFragmentBinding.inflate(layoutInflater, container, false)
            initData()
            initView()
            initListener()
        }
        return _binding?.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back callback is bound to viewLifecycleOwner, so it removes the fragment only while
        // the view exists.
        if (removeFromParentWhenFinish) {
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        removeFromParent()
                    }
                })
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the view is gone; the container built in setWebView is still referenced, so
        // the page still gets the final event.
        mCustomWebView?.tryCallJsFunction("webView_didDisappear", null)
        mWebAppFun?.destroy()
        mWebAppFun = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mCustomWebView?.forwardActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityCreateAt = SystemClock.elapsedRealtime()
        // Must run before onCreateView, because initData and setWebView read the injected fields;
        // the tracker gets the injected URL, or an empty string if none was injected.
        Router.inject(this, CommonWebViewFragment::class.java)
        WebViewTracker.trackContainerStart(
            mRouteUrl ?: "",
            this::class.java.simpleName
        )
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        mCustomWebView?.tryCallJsFunction("webView_willDisappear", null)
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        mCustomWebView?.tryCallJsFunction("webView_didAppear", null)
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Uses the activity's manager when there is no parent fragment, and the parent's child manager
     * otherwise. Returns true once the removal is committed; commit() is asynchronous, so the
     * fragment is removed later.
     */
    private fun removeFromParent(): Boolean {
        val fragmentManager = if (parentFragment == null) {
            activity?.supportFragmentManager?.also {
                LoggerFactory.getLogger().logError(TAG, "remove from parent container :: activity")
            }
        } else {
            LoggerFactory.getLogger().logError(TAG, "remove from parent container :: fragment")
            parentFragment?.childFragmentManager
        }

        fragmentManager?.let { fm ->
            fm.beginTransaction().remove(this).commit()
            return true
        }

        return false
    }

    private fun setWebView() {
        activity?.let { activity ->
            if (activity !is AppCompatActivity) {
                return
            }

            // A new bridge object is created on each call and kept so that onDestroy can destroy
            // it.
            val webAppFun =
                WebViewManager.getConfig().extJs.invoke()
            mWebAppFun = webAppFun

            // go(mUrl) starts loading right away, even when mUrl is null.
            mCustomWebView = WebContainer.Builder(activity).setRootView(binding.container)
                .setBridge(webAppFun)
                .setJsBridgeEnabled(mJsEnable).setFullScreen(true)
                .setLoadingEnabled(mIsShowLoading)
                .setWebContainer(this)
                .build().go(mUrl)
            LoggerFactory.getLogger()
                .logInfo(TAG, "mUrl = $mUrl ,pageSource = $pageSource")

            // For this source, the close callback dismisses a BottomSheetDialogFragment parent if
            // it is still added; the callback returns true in every branch, including when nothing
            // is dismissed.
            if (pageSource == "LiveWebTransparentDialog") {
                webAppFun.initialize(activity, mCustomWebView!!) {
                    if (parentFragment != null && parentFragment!!.isAdded) {
                        val parent = parentFragment
                        if (parent is BottomSheetDialogFragment) {
                            parent.dismissAllowingStateLoss()
                            true
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                }
            } else {
                // 处理页面关闭
                if (removeFromParentWhenFinish) {
                    // The close callback returns removeFromParent's result, which is false when no
                    // FragmentManager is reachable.
                    webAppFun.initialize(activity, mCustomWebView!!) {
                        removeFromParent()
                    }
                } else {
                    webAppFun.initialize(activity, mCustomWebView!!)
                }
            }

            mMiWebView = mCustomWebView?.currentWebView
            // With enableForceCloseForTransparent on, the close button is shown until the first
            // onPageFinished hides it. This keeps a way out while the transparent page has no
            // visible content.
            if (pageTransparent) {
                mMiWebView?.setBackgroundColor(Color.TRANSPARENT)
                // Keep a close button visible until the transparent page has finished loading
                if (enableForceCloseForTransparent) {
                    binding.closeButton.visibility = View.VISIBLE
                    mCustomWebView?.setWebListener(object : WebClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            binding.closeButton.visibility = View.GONE
                        }
                    })
                }
            }
        }
    }
}
