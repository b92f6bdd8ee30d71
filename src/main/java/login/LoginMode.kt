/*
 * Login modes, each carrying the lowercase string held in value.
 */
package login

enum class LoginMode(val value: String) {
    AUTO("auto"),
    LOGIN("login"),
    REGISTER("register")
}
