/*
 * Asks whether the app holds the phone-state permission.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionChecker {
    fun hasReadPhoneStatePermission(context: Context): Boolean{
        // True only when the permission is granted for this context.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }
}
