/*
 * Reports whether exactly two broadcast receivers on the device resolve an Intent whose action is
 * the toolbar_intent string resource.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

import com.weldara.impala.R

class ToolbarIntentHelper {

    companion object {
        fun isToolbarIntentRegistered(context: Context): Boolean {
            val broadcastReceivers: List<ResolveInfo> = context.packageManager.queryBroadcastReceivers(Intent(context.getString(R.string.toolbar_intent)), 0)
            // Any other count, including one or three, returns false.
            return broadcastReceivers.size == 2
        }
    }
}
