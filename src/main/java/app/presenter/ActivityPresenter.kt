package app.presenter

import androidx.appcompat.app.AppCompatActivity
import webcontainer.WebContainer
import web.client.WebClientStub

/**
 * 通用Activity Presenter接口
 * 统一管理Activity的核心生命周期方法
 */
interface ActivityPresenter {
    /**
     * 初始化Presenter
     * @param activity 宿主Activity
     * @param webView WebView容器
     * @param isDebug 可选的布尔值回调
     */
    fun initialize(activity: AppCompatActivity, webView: WebContainer, isDebug: (() -> Boolean)? = null)

    /**
     * The body is empty, so implementations need not override this, and calling it on one that
     * doesn't does nothing.
     */
    fun bindDefault(webClient: WebClientStub){

    }

    /**
     * 销毁Presenter并释放资源
     */
    fun destroy()
}
