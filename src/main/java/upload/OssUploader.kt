/*
 * Abstracts uploading one file to OSS, suspending until an OssResult is ready.
 */
package upload

import android.content.Context
import app.oss.OssResult
import com.obrovan.base.oss.model.OssRequest
import oss.ProgressListener
import java.io.File

/**
 * 真正执行 OSS 上传的底层执行者接口
 */
interface OssUploader {
    suspend fun upload(context: Context, file: File, request: OssRequest, listener: ProgressListener?): OssResult
}
