/*
 * Reports connectivity changes by posting NetworkStatusChangedEvent values on EventBus. On
 * Lollipop and newer it uses a requestNetwork callback; on older devices, or when that request
 * throws SecurityException, it uses a CONNECTIVITY_ACTION broadcast receiver. Construction
 * registers at once against the given activity, and unregister must later be called to release
 * whichever listener was set up. The two lateinit fields record which path ran, and unregister
 * relies on that. On the receiver path the companion helper decides each event's value; on the
 * callback path the value comes from onAvailable and onLost.
 */
package ru.weltarel.wolfy.tv.androidstb.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent
import unnamed.ErrorLogger
import unnamed.EventBus

class NetworkChangeTracker(activity: Activity) {

    companion object ConnectionHelper {

        /**
         * Maps the active network to TYPE_WIFI, TYPE_MOBILE or TYPE_ETHERNET. No active network,
         * or any other type such as Bluetooth, yields -1. Its result is only logged.
         */
        private fun getConnectivityType(context: Context): Int {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

            if (activeNetwork != null) {
                val networkType = activeNetwork.type
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    return ConnectivityManager.TYPE_WIFI
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    return ConnectivityManager.TYPE_MOBILE
                }else if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                    return ConnectivityManager.TYPE_ETHERNET
                }
            }
            return -1
        }

        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

            // The return inside apply exits isNetworkConnected itself, so a present network yields
            // isConnectedOrConnecting, which is also true while still connecting. Only a null
            // network reaches false.
            activeNetwork?.apply {
                ErrorLogger.e("activeNetwork: isConnected - ${this.isConnectedOrConnecting}")
                ErrorLogger.e("activeNetwork: connectivityType - ${getConnectivityType(context)}")
                return this.isConnectedOrConnecting
            }
            return false
        }

    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Catch subsequent network changes.
            registerNetworkCallback(activity)
        } else {
            registerReceiver(activity)
        }
    }

    /**
     * onAvailable posts true and onLost posts false. onCapabilitiesChanged only logs whether the
     * network is unmetered and posts nothing.
     */
    class NetworkStateCallback: ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            EventBus.broadcast(NetworkStatusChangedEvent(true))
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            val unmetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            ErrorLogger.e("onCapabilitiesChanged: NET_CAPABILITY_NOT_METERED - $unmetered")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            EventBus.broadcast(NetworkStatusChangedEvent(false))
        }
    }

    /**
     * The receiver is set only when it was registered, on old devices or as the callback's
     * fallback. Reading one not set throws UninitializedPropertyAccessException.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private lateinit var networkChangeReceiver: BroadcastReceiver

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun registerNetworkCallback(activity: Activity) {
        val builder = NetworkRequest.Builder()
        // Internet capability is required, and the listed transports are alternatives, so a Wi-Fi,
        // cellular or Ethernet network each matches.
        val networkRequest =
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()

        // Assigned before the request so unregisterNetworkCallback can read it; it stays set even
        // if the request then throws.
        networkCallback = NetworkStateCallback()
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        try {
            connectivityManager.requestNetwork(networkRequest, networkCallback)
        } catch (ex: SecurityException) {
            registerReceiver(activity)
        }
    }

    private fun registerReceiver(activity: Activity) {

        networkChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Each broadcast re-reads the current active network instead of reading the intent
                // extras; a null context posts false.
                val isNetworkConnected = if (context != null) {
                    ConnectionHelper.isNetworkConnected(context)
                } else {
                    false
                }
                EventBus.broadcast(NetworkStatusChangedEvent(isNetworkConnected))
            }
        }
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        activity.registerReceiver(networkChangeReceiver, filter)
    }

    fun unregister(activity: Activity) {
        // Same SDK check as init, and a receiver set up as the callback's fallback goes the
        // receiver's way, so this releases what init registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !this::networkChangeReceiver.isInitialized){
            unregisterNetworkCallback(activity)
        } else {
            deregisterBroadcastReceiver(activity)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun unregisterNetworkCallback(activity: Activity) {

        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reads networkCallback, which is set only once registerNetworkCallback has run; the SDK
        // check in unregister ensures this.
        connectivityManager.unregisterNetworkCallback(networkCallback)

    }

    private fun deregisterBroadcastReceiver(activity: Activity) {
        activity.unregisterReceiver(networkChangeReceiver)
    }

}
