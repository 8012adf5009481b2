package com.el.empregoligadobr.Utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

class ConnectivityMonitor {

    companion object {
        /**
         * True when there is no connected network, or when the connection is a 2G mobile one
         * (GPRS, EDGE, CDMA, 1xRTT, iDEN), too slow for a video upload. Wi-Fi and faster mobile
         * networks are good.
         */
        fun isBadConnectivity(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val network = manager?.activeNetworkInfo
            if (network == null || !network.isConnected) {
                return true
            }
            if (network.type != ConnectivityManager.TYPE_MOBILE) {
                return false
            }
            return when (network.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> true
                else -> false
            }
        }
    }
}
