package ru.weltarel.wolfy.tv.androidstb.util.updater

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import unnamed.ErrorLogger

/**
 * Downloads an APK update into the app's update folder and reports through UpdateNotifier:
 * progress while it runs, an error with Retry when it fails. A finished download goes to the
 * installer; a cancelled or failed one leaves no file. Stopping the service cancels it, and it stops
 * itself when its download ends.
 */
class AppUpdateService : Service() {

    private val download = AtomicReference<Thread?>()

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(EXTRA_URL) ?: return START_NOT_STICKY
        val worker = Thread { download(url, startId) }
        download.getAndSet(worker)?.interrupt()
        worker.start()
        return START_NOT_STICKY
    }

    /** Cancels a download still running; an ended one has already set its notification. */
    override fun onDestroy() {
        download.get()?.let {
            it.interrupt()
            UpdateNotifier(this).dismissNotification()
        }
        super.onDestroy()
    }

    private fun download(url: String, startId: Int) {
        val notifier = UpdateNotifier(this)
        val uri = Uri.parse(url)
        val file = updateFile(this, uri)
        notifier.showDownloadProgress(url)
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            val length = connection.contentLength
            var done = 0L
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        if (Thread.currentThread().isInterrupted) throw InterruptedIOException()
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        done += count
                        if (length > 0) notifier.showDownloadProgress("${done * 100 / length}%")
                    }
                }
            }
            notifier.dismissNotification()
            AppUpdater().installUpdate(this, uri)
        } catch (e: InterruptedIOException) {
            file.delete()
            ErrorLogger.log("Update download cancelled: $url")
            notifier.dismissNotification()
        } catch (e: Exception) {
            file.delete()
            ErrorLogger.logError(e, "Update download failed: $url")
            notifier.showDownloadError(url)
        } finally {
            download.compareAndSet(Thread.currentThread(), null)
            stopSelf(startId)
        }
    }

    companion object {
        private const val EXTRA_URL = "url"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, AppUpdateService::class.java).putExtra(EXTRA_URL, url)

        /** Starts the same download again. */
        fun createRetryIntent(context: Context, url: String): PendingIntent = PendingIntent.getService(
            context, 0, createIntent(context, url), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        /** Where the APK named by the URI's last path segment is kept. */
        fun updateFile(context: Context, uri: Uri) =
            File(File(context.cacheDir, "updates").apply { mkdirs() }, uri.lastPathSegment ?: "update.apk")
    }
}
