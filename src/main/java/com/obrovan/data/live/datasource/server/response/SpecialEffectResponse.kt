/*
 * Adds dynamic and static strings and an optional gift id to the MediaEntityBase fields.
 */
package com.obrovan.data.live.datasource.server.response

import entity.MediaEntityBase

class SpecialEffectResponse : MediaEntityBase() {
    var dynamic: String? = null
    var gift_id: Int? = null
    var static: String? = null
}
