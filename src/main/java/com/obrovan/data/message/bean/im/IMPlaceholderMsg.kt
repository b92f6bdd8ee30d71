/*
 * A field-free AbsIMMsg subtype; as a plain class, its instances compare by reference.
 */
package com.obrovan.data.message.bean.im

class IMPlaceholderMsg : AbsIMMsg()
