package app.ui.model

// 分类项下的分组
sealed class Section(val category: String) {

    /**
     * 一个分类项
     */
    class Header(category: String):  Section(category)

    /**
     * 分组底部
     */
    class Footer(category: String): Section(category)

    /**
     * 分组项
     */
    class ItemList(
        category: String,
        val items: List<SpecialEffectUiBean>
    ) : Section(category)

    /**
     * 分割线
     */
    class Divider(category: String) : Section(category)
}
