package com.obrovan.core.permission.permissions

/** Whether the permission kind [name] is allowed. */
data class PermissionState(
    val name: String,
    val allowed: Boolean
)
