// Stand-in for the Aliyun OSS Android SDK: an upload request (bucket, object key, local file,
// extra headers, progress listener) and its result (ETag, request id).
package com.alibaba.sdk.android.oss.model

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback

class ObjectMetadata {
    val headers: MutableMap<String, String> = LinkedHashMap()

    fun setHeader(key: String, value: String) {
        headers[key] = value
    }
}

class PutObjectRequest(val bucketName: String, val objectKey: String, val uploadFilePath: String) {
    var progressCallback: OSSProgressCallback<PutObjectRequest>? = null
    var metadata: ObjectMetadata? = null
}

class PutObjectResult(val statusCode: Int, val eTag: String?, val requestId: String?, val serverCallbackReturnBody: String?)
