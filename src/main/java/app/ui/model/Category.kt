package app.ui.model

// 分类项
sealed class Category(val category: String) {
    class Basic(category: String) : Category(category)
    class Simple(category: String): Category(category)
    /**
     * Only this variant has a label, and it may be null.
     */
    class Labeled(category: String, val label: String?) : Category(category)

    /** The wear centre's tabs, one category each. */
    class StickyHeader(val tabs: List<String?>) : Category("")

    /** The tabs could not be loaded. */
    class Error(val error: Throwable) : Category("")
}
