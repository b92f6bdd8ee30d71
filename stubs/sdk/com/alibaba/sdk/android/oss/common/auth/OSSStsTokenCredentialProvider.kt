// Stand-in for the Aliyun OSS Android SDK: temporary (STS) credentials that sign each request.
package com.alibaba.sdk.android.oss.common.auth

class OSSStsTokenCredentialProvider(
    val accessKeyId: String,
    val secretKeyId: String,
    val securityToken: String
)
