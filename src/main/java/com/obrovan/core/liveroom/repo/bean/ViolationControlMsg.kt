/*
 * Carries an optional text and an integer code, which defaults to 0.
 */
package com.obrovan.core.liveroom.repo.bean

class ViolationControlMsg(
    var msg: String? = null,
    var code: Int = 0,
) : AbsControlMsg(AbsControlMsg.Type.VIOLATION)
