// Stand-in for the Aliyun OSS Android SDK: the two ways a request fails, on the client (I/O,
// bad arguments) or as an error answer of the OSS service.
package com.alibaba.sdk.android.oss

class ClientException(message: String?, cause: Throwable? = null) : Exception(message, cause)

class ServiceException(
    val statusCode: Int,
    message: String?,
    val errorCode: String?,
    val requestId: String?,
    val hostId: String?,
    val rawMessage: String?
) : Exception(message)
