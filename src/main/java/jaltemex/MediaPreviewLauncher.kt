package jaltemex

import android.app.Activity
import android.content.Context

/**
 * Opens the preview and crop screens. The crop result reaches the calling activity's
 * onActivityResult with the given requestCode.
 */
interface MediaPreviewLauncher {

    /**
     * 将多张图片预览
     *@param context 当前页面的上下文
     *@param position 开始预览的时候的图片下标
     *@param imageUrls 图片的列表
     */
    fun launchImagePreview(context: Context, position: Int, vararg imageUrls: String)

    /**
     * 视频预览
     *@param context 当前页面的上下文
     *@param videoPath 当前所需播放的视频地址
     */
    fun launchVideoPreview(context: Context, videoPath: String)

    /**
     * 图片裁切
     *@param activity 当前页面
     *@param requestCode 必须传入，通常与startActivityForResult一起使用
     *@param request 用於裁切的參數
     */
    fun launchCrop(activity: Activity, requestCode: Int, request: CropOptions)
}
