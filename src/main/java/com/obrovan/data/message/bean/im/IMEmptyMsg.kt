/*
 * An AbsIMMsg subtype with no fields or behaviour of its own.
 */
package com.obrovan.data.message.bean.im

class IMEmptyMsg : AbsIMMsg()
