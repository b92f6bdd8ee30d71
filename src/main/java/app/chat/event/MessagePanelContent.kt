/*
 * Mutable holder for a message panel's id, title, text, image and extra strings, all null until
 * set.
 */
package app.chat.event

class MessagePanelContent {
	var id: String? = null
	var title: String? = null
	var content: String? = null
	var image: String? = null
	var extra: String? = null
}
