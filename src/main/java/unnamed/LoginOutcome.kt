/*
 * Lists the three results a login or logout can report.
 */
package unnamed

enum class LoginOutcome {
    LoginSuccessfully,
    LoginFailed,
    Logout,
}
