/*
 * Holds a success flag, optional data and an optional error; by default it is unsuccessful with
 * neither set.
 */
package app.moment

data class MomentResult<out T>(
    val isSuccess: Boolean = false,
    val data: T? = null,
    val error: String? = null
)
