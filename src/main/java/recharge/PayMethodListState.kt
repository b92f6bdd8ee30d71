/*
 * Pay method list states: the loaded channels with an optional title and the index to preselect,
 * an error message, or loading.
 */
package recharge

sealed class PayMethodListState {
    class PayMethodList(
        val payMethods: List<PayChannel>,
        val title: String?,
        val defaultIndex: Int,
    ) : PayMethodListState()

    class PayMethodListError(val message: String) : PayMethodListState()
    object PayMethodListLoading : PayMethodListState()
}
