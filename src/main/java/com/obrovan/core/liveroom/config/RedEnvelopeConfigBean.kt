/*
 * Red-envelope settings, off by default, with two nullable Long durations and an optional list of
 * strings.
 */
package com.obrovan.core.liveroom.config

import java.util.ArrayList

import entity.MediaEntityBase

class RedEnvelopeConfigBean : MediaEntityBase() {
    var red_envelope_open = false
    var red_envelope_time: Long? = 20000L
    var red_envelope_hide_time: Long? = 10000L
    var red_envelope_list: ArrayList<String>? = null
}
