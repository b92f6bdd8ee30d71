package permission2

import com.obrovan.data.device.repo.bean.PermissionState
import permission.PermissionType

object PermissionStateList {
    /**
     * Builds a new list on each call, one entry per PermissionType in declaration order.
     */
    fun getPermissionStates(): List<PermissionState> {
        return PermissionType.values().map { PermissionState(it.getName(), it.getDesc()) }
    }
}
