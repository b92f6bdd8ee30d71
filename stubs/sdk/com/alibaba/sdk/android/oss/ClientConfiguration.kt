// Stand-in for the Aliyun OSS Android SDK: the network settings of a client.
package com.alibaba.sdk.android.oss

class ClientConfiguration {
    var connectionTimeout: Int = 60_000
    var socketTimeout: Int = 60_000
    var maxConcurrentRequest: Int = 5
    var maxErrorRetry: Int = 2
}
