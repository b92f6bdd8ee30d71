package com.obrovan.base.oss.model

import androidx.annotation.Keep
import java.io.File

/**
 * OSS上传请求
 */
@Keep
data class OssRequest(
    val file: File,
    val endpoint: String,
    val bucket: String,
    val remotePath: String,
    val remoteFileName: String,
    val localPath: String,
    val accessKeyId: String,
    val accessKeySecret: String,
    val accessToken: String,
    val maxFileSize: Long = 20480, //上传限制最大值
    val ossCallbackUrl : String,
    val serverParams: Map<String, String> = emptyMap()
)
