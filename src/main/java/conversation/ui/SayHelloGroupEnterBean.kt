/*
 * Say-hello group entry data; every field has a default, mostly null.
 */
package conversation.ui

data class SayHelloGroupEnterBean(
    val abGroup: String? = null,
    val avatarUrls: List<String>? = null,
    var preview: String? = null,
    val jumpSlidingCard: Boolean = false,
    val title: String? = null
)
