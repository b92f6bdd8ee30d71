// Stand-in for PictureSelector: an event sent on its bus (RxBus), told apart by `what`.
package com.luck.picture.lib.entity

class EventEntity {
    var what: Int = 0
}
