/*
 * Holds the pay feature switches as one immutable value. Every flag defaults to false, so a config
 * built with no arguments turns all of them off.
 */
package app.pay.config

data class PayAbTestConfig(val googlePay2Enable : Boolean = false, //google pay 2.0
                           val jsInjectEnable : Boolean = false,   //全网js 注入
                           val enableScreenshot : Boolean = false ,//禁止截屏
                           val showRetryViewEnable : Boolean = false,// support 错误重试的配置开关
                           val localCacheEnable : Boolean = false,  //本地缓存
                                        )  {
    /**
     * PayConfig.toString embeds this text, so it also shows up inside that string.
     */
    override fun toString(): String {
        return "PayABTestConfig(googlePay2Enable=$googlePay2Enable, jsInjectEnable=$jsInjectEnable, enableScreenshot=$enableScreenshot, showRetryViewEnable=$showRetryViewEnable, localCacheEnable=$localCacheEnable)"
    }
}
