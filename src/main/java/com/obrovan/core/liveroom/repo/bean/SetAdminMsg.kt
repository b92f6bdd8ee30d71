/*
 * Control message tagged ADMIN that pairs a member id with an isManager flag.
 */
package com.obrovan.core.liveroom.repo.bean

class SetAdminMsg(val id: String, val isManager: Boolean) :
    AbsControlMsg(AbsControlMsg.Type.ADMIN)
