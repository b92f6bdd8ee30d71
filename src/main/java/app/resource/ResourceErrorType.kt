/*
 * Resource error categories, each carrying a label string returned by getLabel, for example
 * "url_is_empty" for URLEMPTY.
 */
package app.resource

enum class ResourceErrorType(private var label: String) {

    /**
     * 未知
     */
    UNKOWN("unknown"),

    /**
     * 默认异常情况
     */
    EXCEPTION("exception"),

    /**
     * 下载url地址为空
     */
    URLEMPTY("url_is_empty"),

    /**
     * 没有下载和本地资源
     */
    NOZIPLOCAL("not_exist"),

    /**
     * 资源更新
     */
    RESUPDATE("res_update"),

    /**
     * 强制下载
     */
    FORCEDOWN("fore_download");

    fun getLabel(): String {
        return label
    }
}
