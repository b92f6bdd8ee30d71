/*
 * Reacts to MediaStore change events by reading the newest image row under the changed URI and
 * deciding whether it is a fresh screenshot. onChange passes the URI to queryLatestImage, which
 * fetches one row sorted by DATE_ADDED descending and skips rows still being written. It then
 * hands the row's path, time and size to isValidScreenshot. Only rows that pass the time, size and
 * keyword checks reach the callback, while rejections and query errors are reported to Analytics.
 */
package screenshot

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import analytics.Analytics
import java.util.Locale

/**
 * onChange runs on the given handler's thread. startTime is compared in milliseconds against the
 * image time.
 */
class ScreenShotObserver(
    private val mContext: Context,
    private val startTime: Long,
    handler: Handler,
    private val callback: (ScreenShotInfo) -> Unit
) : ContentObserver(handler) {
    private val logTag = "ScreenShotMediaContentObserver"
    private val projection = listOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.DATE_ADDED,
        MediaStore.Images.ImageColumns.WIDTH,
        MediaStore.Images.ImageColumns.HEIGHT
    ).toTypedArray()

    /**
     * Adds IS_PENDING to the columns; it is requested only in the API 29+ query.
     */
    private val projectionWithPending = projection + MediaStore.Images.ImageColumns.IS_PENDING

    /**
     * Matched as substrings of the lowercased path, so for example a path containing
     * "Screenshot_1.png" matches "screenshot".
     */
    private val keywords = arrayOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap",
        "screenshots",
        "screen shots",
        "screen shots"
    )


    /**
     * Applies the checks in this order: freshness, then size against the screen, then a non-empty
     * path, then the keyword match. Any failing check returns false.
     */
    private fun isValidScreenshot(mediaPath: String, dateTaken: Long, width: Int, height: Int): Boolean {
        // Values of ten digits or fewer are taken as seconds and scaled to milliseconds, as for
        // DATE_ADDED, so a 10-digit value gains three zeros.
        val finalDateTaken = if (dateTaken.toString().length <= 10) dateTaken * 1000 else dateTaken
        val timeDiff = System.currentTimeMillis() - finalDateTaken
        val timeDiffExceeded = timeDiff > 10 * 1000 // 10 seconds
        // Rejects images dated at or before observation started, or more than 10 s before now. For
        // example, an image 12000 ms old fails.
        if (finalDateTaken <= startTime || timeDiffExceeded)
        {
            Analytics.apm().trackApmMonitor("/check_valid", "date_taken", "1") {
                put("dateTaken", dateTaken.toString())
                put("timeDiff", timeDiff.toString())
                put("startObserverTime", startTime.toString())
                put("bool", timeDiffExceeded.toString())

            }
            return false
        }

        val screenSize = WindowSizeHelper.getScreenSize(mContext)
        val maxScreenX = screenSize.x
        val maxScreenY = screenSize.y

        // Zero sizes, which are also the fallback for missing columns, are rejected. With a
        // 1080x2340 screen, both 1080x2340 and 2340x1080 pass every check below, while 540x1170
        // fails on width < 1080 and height < 2340.
        if (width > 0 && height > 0) {
            // Reject images larger or smaller than the screen in both dimensions, in either orientation.
            if (width > maxScreenX && height > maxScreenY) return false
            if (width > maxScreenY && height > maxScreenX) return false
            if (width < maxScreenX && height < maxScreenY) return false
            if (width < maxScreenY && height < maxScreenX) return false
        } else return false

        if (mediaPath.isEmpty()) return false

        // The path is lowercased with the default locale before matching, and a miss is reported
        // along with the path.
        return keywords.any {
            it in mediaPath.lowercase(Locale.getDefault())
        }.also {
            if(!it)
            Analytics.apm().trackApmMonitor("/check_valid", "key_words", "1") {
                put("dateTaken", dateTaken.toString())
                put("data", mediaPath)
            }
        }
    }

    /**
     * Reads only the newest row under the changed URI, so older rows that change at the same time
     * are not examined.
     */
    @Suppress("DEPRECATION")
    private fun queryLatestImage(selfUri: Uri) {
        try {
            // A null cursor ends the method without any report.
            val query =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On API 29+, sort order and limit are passed as query arguments.
                    val queryArgs = Bundle().apply {
                        putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.ImageColumns.DATE_ADDED))
                        putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                        putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                    }
                    mContext.contentResolver.query(selfUri, projectionWithPending, queryArgs, null)
                } else {
                    // Older versions append the limit to the sort-order string instead.
                    @Suppress("DEPRECATION")
                    mContext.contentResolver.query(
                        selfUri,
                        projection,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
                    )
                } ?: return
            // use closes the cursor even when the pending branch returns early.
            query.use{ cursor ->
                if (cursor.moveToFirst()) {
                    val dataColIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val dateTakenColIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                    val dateAddedColIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                    val widthColIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
                    val heightColIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
                    // IS_PENDING is read only on API 29+, matching the projection that contains
                    // the column.
                    val isPending = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        val isPendingColIndex = cursor.getColumnIndex(MediaStore.Images.Media.IS_PENDING)
                        cursor.getInt(isPendingColIndex) != 0
                    } else false
                    // Missing columns fall back to an empty string or 0, and isValidScreenshot
                    // rejects all of these.
                    val mediaPath = if (dataColIndex >= 0) cursor.getString(dataColIndex) else ""
                    app.foundation.getLogger().i(logTag, "isPending :: $isPending ,data :: $mediaPath")
                    


                    val dateTakenTimestamp =
                        if (dateTakenColIndex >= 0) cursor.getLong(dateTakenColIndex) else 0L
                    val dateAddedTimestamp =
                        if (dateAddedColIndex >= 0) cursor.getLong(dateAddedColIndex) else 0L
                    val width = if (widthColIndex >= 0) cursor.getInt(widthColIndex) else 0
                    val height = if (heightColIndex >= 0) cursor.getInt(heightColIndex) else 0

                    // DATE_TAKEN is preferred. When it is 0, DATE_ADDED in seconds is used, and
                    // the ten-digit rule in isValidScreenshot converts it to milliseconds.
                    val dateTaken = if (dateTakenTimestamp > 0) dateTakenTimestamp else dateAddedTimestamp

                    if (isPending) {
                        return@use // 還在寫入，等下一次回調
                    }

                    if (isValidScreenshot(mediaPath, dateTaken, width, height)) {
                        // The URI reported is the one given to onChange, not one built from the
                        // row.
                        callback(ScreenShotInfo(selfUri, mediaPath, width, height))
                    }

                }
            }
        } catch (e: Exception) {
            // Any failure in the query or cursor reads is swallowed and reported with the
            // exception class and message.
            Analytics.apm().trackApmMonitor("/screen_shot_detector", "query_error", "1") {
                put("error", e.javaClass.name)
                put("error_message", e.message.toString())
            }
        }
    }

    //call from registerContentObserver func. to detect changed from mediastore.
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // A null URI gives nothing to query, so the event is dropped.
        if (uri == null) return
        queryLatestImage(uri)
    }
}
