// Stand-in for the SberDevices pay dialog (a billing service, not rebuilt): no payment is made
// here, every invoice answers unpaid (CANCELLED) unless a test's own call sets another answer.
package unnamed

import android.content.Context

class PayDialogBuilder(context: Context, dispatchers: CoroutineDispatchers, config: SdkConfig) {

    fun build() = PayDialog()

    class PayDialog {
        suspend fun pay(invoiceId: String): Result<Payment> = answer
    }

    class Payment(val paymentResult: TaskResult)

    companion object {
        @JvmStatic
        var answer: Result<Payment> = Result.success(Payment(TaskResult.CANCELLED))
    }
}
