/*
 * Immutable invite switch holding an open flag, name, coin sum and page URL.
 */
package com.ixradex.member_mine.repo.bean

import androidx.annotation.Keep

@Keep
 data class InviteSwitch(val is_open:Boolean,val name:String?,val coin_sum:Int,val h5_url:String?)
