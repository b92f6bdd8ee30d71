// Stand-in for the Aliyun OSS Android SDK (not served by the registry): the progress listener of
// an upload, told the bytes sent so far and the total.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
