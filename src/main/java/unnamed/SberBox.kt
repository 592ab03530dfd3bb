/*
 * Connects the device-info and payment clients to the app. Device info is delivered to a string
 * callback. The pay dialog's outcome is reported to the web layer by posting a JavaScript call
 * string on EventBus.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent

class SberBox {

    /**
     * Fetches a client and requests an update; DeviceInfoCallbackAdapter passes the resulting id
     * to callback without any check.
     */
    private fun requestDeviceInfo(context: Context, callback: (String) -> Unit) {
        DeviceInfoClient.fetch(
            context,
            CoroutineDispatchers.main,
            SdkConfig()
        ).requestUpdate(DeviceInfoCallbackAdapter(callback))
    }

    fun fetchDeviceInfo(context: Context, callback: (String) -> Unit) {
        DeviceInfoClient.fetch(
            context,
            CoroutineDispatchers.main,
            SdkConfig()
        ).setListener(object : Listener {
            override fun receive(publicDeviceInfo: DeviceInfoState) {
                // An empty id is not reported here. An explicit update request is made instead,
                // and the id it returns goes straight to callback, even if it is still empty.
                if (TextUtils.isEmpty(publicDeviceInfo.id)) {
                    requestDeviceInfo(context, callback)
                } else {
                    callback(publicDeviceInfo.id)
                }
            }
        })
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun launchPayDialog(context: Context, invoiceId: String) {
        val invoicePayDialog = PayDialogBuilder(
            context,
            CoroutineDispatchers.main,
            SdkConfig()
        ).build()
        // Launched on the main dispatcher in GlobalScope, so the payment runs on regardless of the
        // caller's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            val result = invoicePayDialog.pay(invoiceId = invoiceId)
            // A success maps the payment result to one JavaScript call; any value other than the
            // three handled ones reports UNKNOWN.
            result.onSuccess { payment ->
                // Если статус платежа получен, получаем значение  TaskResult  поля paymentResult и делаем, что нужно
                when (payment.paymentResult) {
                    TaskResult.SUCCESS -> EventBus.post(RequestExecuteJavascriptEvent("onPayResult('SUCCESS');"))
                    TaskResult.ERROR -> EventBus.post(RequestExecuteJavascriptEvent("onPayResult('ERROR');"))
                    TaskResult.CANCELLED -> EventBus.post(RequestExecuteJavascriptEvent("onPayResult('CANCELLED');"))
                    else -> EventBus.post(RequestExecuteJavascriptEvent("onPayResult('UNKNOWN');"))
                }
            }
            // Если в выполнении запроса на оплату произошла ошибка
            if (result.exceptionOrNull() != null) {
                // A failed result posts DIALOG_FAILURE instead. A result is either success or
                // failure, so exactly one event is posted per payment.
                EventBus.post(RequestExecuteJavascriptEvent("onPayResult('DIALOG_FAILURE');"))
            }
        }
    }
}
