// Stand-in for the NetEase IM SDK: the options the SDK is configured with.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public String appKey;
    public boolean disableAwake;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public int thumbnailSize;
    public boolean enableFcs;
    public UserInfoProvider userInfoProvider;
    public boolean asyncInitSDK;
}
