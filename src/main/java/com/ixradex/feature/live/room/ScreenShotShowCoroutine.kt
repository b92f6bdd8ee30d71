/*
 * Displays a copied screenshot in the live room overlay and wires its animation, click and report
 * handlers, or just resumes detection when there is no file.
 */
package com.ixradex.feature.live.room

import android.view.View
import viewclick.setClickListener
import app.image.ImageLoader
import screenshot.ScreenShotInfo
import java.io.File

internal class ScreenShotShowCoroutine(
    private val file: File?,
    private val fragment: LiveRoomFragment,
    private val info: ScreenShotInfo,
) {

    fun run(): Unit {
        // With no preview copy there is nothing to show, so detection restarts immediately.
        if (file == null) {
            fragment.startScreenShotDetect()
            return
        }
        /** 从左至右动画结束监听：继续监听截屏*/
        fragment._binding?.screenShotLayout?.setOnLeftAnimateCompleteListener {
            // 继续监听截屏
            fragment.startScreenShotDetect()
        }
        // 点击回调

        /** 悬浮显示截屏view点击事件：仅拦截点击，不做处理*/
        fragment._binding?.screenShotImage?.setOnClickListener {
        }
        // 展示布局
        fragment._binding?.screenShotLayout?.visibility = View.VISIBLE
        // 显示截屏图像
        ImageLoader.loadFileDrawable(fragment._binding?.screenShotImage, file)
        // 举报回调
        fragment._binding?.screenShotLayout?.setClickListener(ScreenShotReportClick(fragment, info))
    }
}
