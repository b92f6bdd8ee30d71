/*
 * Holds a nullable list of resource items, each with a nullable name and download URL. The class
 * declares getters only, so every value starts as null.
 */
package app.resource

/**
 *
 * 资源存储文件
 *
 */
class ResourceList {

    private var items: ArrayList<ResourceItem>? = null

    fun getItems(): ArrayList<ResourceItem>? {
        return items
    }

    class ResourceItem {

        /**
         * 文件名
         */
        private var name: String? = null

        /**
         * 下载地址
         */
        private var url: String? = null

        fun getUrl(): String? {
            return url
        }

        fun getName(): String? {
            return name
        }

    }
}
