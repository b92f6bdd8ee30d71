/*
 * Sealed set of list states: a loaded host list, or one of three distinct empty cases.
 */
package app.host

sealed class HostListState {
    // 数据列表
    class Hosts(
        val loaded: Boolean,
        val hosts: List<HostInfo>
    ) : HostListState()


    // 数据为空
    data object EmptyList : HostListState()

    // 搜索后数据为空
    data object SearchEmptyList : HostListState()

    // 无数据
    data object Empty : HostListState()
}
