/*
 * Reports whether the active network is available and connected, answering true when the context
 * or ConnectivityManager is null.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager

object NetworkChecker {

    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm != null) {
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isAvailable && netInfo.isConnected
        }
        return true
    }
}
