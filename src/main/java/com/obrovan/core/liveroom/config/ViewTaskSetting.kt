/*
 * Holds a single Int switch that stays 0 unless assigned.
 */
package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

class ViewTaskSetting:MediaEntityBase() {
    var switch:Int = 0
}
