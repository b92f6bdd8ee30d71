package app.ui.model

// 分类项
sealed class Category(val category: String) {
    class Basic(category: String) : Category(category)
    class Simple(category: String): Category(category)
    /**
     * Only this variant has a label, and it may be null.
     */
    class Labeled(category: String, val label: String?) : Category(category)
}
