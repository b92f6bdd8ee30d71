/*
 * Three fieldless singleton states: initial, shown and hidden.
 */
package chat.footprint

sealed class FootPrintState {
    data object Init : FootPrintState()
    data object Show : FootPrintState()
    data object Hide : FootPrintState()
}
