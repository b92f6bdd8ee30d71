/*
 * Collects report items through builder lambdas: addImage and addText each create a new item, run
 * the caller's block on it as receiver, then append it, so the elements list keeps the order of
 * the calls. The mp3, senderId and receiverId properties can be read from outside but only set
 * inside this class.
 */
package effect.element

class ElementsDsl {
    var mp3: String? = null
        private set
    val elements: MutableList<ReportItem> = mutableListOf()
    var senderId: String? = null
        private set
    var receiverId: String? = null
        private set

    fun addImage(init: ReportItem.ImageExt.() -> Unit) {
        // apply runs init on the new item before it is added, so the list receives only configured
        // items.
        val imageExt = ReportItem.ImageExt().apply(init)
        this.elements.add(imageExt)
    }

    fun addText(init: ReportItem.TextExt.() -> Unit) {
        val textExt = ReportItem.TextExt().apply(init)
        this.elements.add(textExt)
    }

    override fun toString(): String {
        return "ElementsDsl(mp3:$mp3,senderId:$senderId,receiverId:$receiverId,elements:$elements)"
    }
}
