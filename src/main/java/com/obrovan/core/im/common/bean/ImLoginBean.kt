package com.obrovan.core.im.common.bean

/** The account, token and app key an IM login was made with. */
data class ImLoginBean(val id: String = "", val token: String = "", val appKey: String = "")
