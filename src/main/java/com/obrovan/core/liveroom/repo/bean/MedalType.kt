/*
 * Lists medal types, each pairing a numeric id with a string value.
 */
package com.obrovan.core.liveroom.repo.bean

/**
 * 勋章类型
 */
enum class MedalType(var typeId: Int, var typeValue: String) {
    SINGLE_PARTY_LEVEL(1, "single_party_level")
}
