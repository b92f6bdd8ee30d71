/*
 * Posts, cancels and checks Android notifications and creates their channels on API 26 and later.
 * initialize lets the caller adjust one shared Config, which holds the small icon, and hands
 * channel registration for every entry in ChannelConfig.allChannels to TaskRunner.execute.
 * sendNotification builds a notification through createNotification, tags its extras with notifyId
 * and groupKey, posts it, then posts a group summary under the id groupKey.hashCode().
 * cancelNotification reads those extras back from the active notifications to decide whether the
 * summary must go as well. Sending and cancelling run inside TaskRunner.execute, so
 * sendNotification reports its outcome through onResult rather than a return value.
 */
package app.notify

import androidx.core.app.NotificationManagerCompat
import app.storage.AppContextHolder
import app.resources.NotificationIcons
import tasks.TaskRunner
import app.text.StringUtils

object NotificationHelper {

    private val TAG = javaClass.simpleName
    private val logger = app.logging2.LoggerFacade.createLogger("core:notification")

    /**
     * One shared instance: initialize passes it to onConfig for changes, and both builders read
     * notifyIcon from it, so the icon must be set there before anything is sent.
     */
    private val defaultConfig = Config()


    @JvmStatic
    fun initialize(context: android.content.Context, onConfig: (Config)->Unit) {

        // onConfig runs synchronously, before any channel work is queued.
        onConfig(defaultConfig)

        // Notification channels exist only from API 26 (O); on older versions nothing is
        // registered and only a log line is written.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            TaskRunner.execute {

                // The try wraps the whole loop, so an exception on one channel skips every channel
                // after it.
                try {
                    val nm = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
                    ChannelConfig.allChannels.forEach {
                        android.app.NotificationChannel(it.channelId, it.channelName, android.app.NotificationManager.IMPORTANCE_HIGH)
                        buildChannel(nm, it)
                        logger.logInfo(TAG, "initialize :: create channel : name = ${it.channelId}, id = ${it.channelName}, enabled = ${isNotificationChannelEnabled(it.channelId)}")
                    }
                }
                catch (e: Exception){
                    logger.logException(TAG, e, "unable to create all channels")
                }

            }
        }

        else {
            logger.logInfo(TAG, "initialize ::")
        }

    }


    @JvmStatic
    fun isDefaultChannelEnabled(): Boolean {
        return isNotificationChannelEnabled(ChannelConfig.DEFAULT.channelId)
    }

    /**
     * A null notificationData returns at once without calling onResult; otherwise onResult gets
     * true once the notification is posted, or false if createNotification returned null.
     */
    @JvmStatic
    fun sendNotification(notifyId: Int, notificationData: NotificationData?, onResult: ((Boolean)->Unit)? = null) {

        if (notificationData == null) {
            logger.logInfoRemote(TAG, "sendNotification :: notificationData is null, skipped")
            return
        }

        logger.logInfo(TAG, "sendNotification :: notifyId = $notifyId, notificationData = $notificationData")

        TaskRunner.execute {

            //1. Notification Channel

            val nm = (AppContextHolder.getContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)

            // Data without its own channel config goes to the DEFAULT channel.
            val channelConfig = notificationData.channelConfig ?: ChannelConfig.DEFAULT

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                logger.logVerbose(TAG, "sendNotification :: custom channel config : channelId = ${channelConfig.channelId}, channelName: ${channelConfig.channelName}")
                // The channel is registered again on every send; Android keeps the user's settings
                // on an existing channel, so later changes to lights or vibration in ChannelConfig
                // do not reach a channel that already exists.
                buildChannel(nm, channelConfig)
            }

            //2. Notification

            val notification = createNotification(notificationData, channelConfig.channelId)
            if (notification != null) {

                // getGroupIdByNotifyId finds a posted notification by this extra, not by the id
                // passed to notify.
                notification.extras.putInt("notifyId", notifyId)

                if (!StringUtils.isEmpty(notificationData.groupKey)) {
                    // Stored so that cancelNotification can count how many active notifications
                    // share this group.
                    notification.extras.putString("groupKey", notificationData.groupKey)
                }

                nm.notify(notifyId, notification)
                // onResult fires before the summary is posted, so true only means the individual
                // notification was posted.
                onResult?.invoke(true)

                logger.logWarnRemote(TAG, "sendNotification :: notification sent")

                if (!StringUtils.isEmpty(notificationData.groupKey)) {

                    val groupNotification = createGroupNotification(notificationData, channelConfig.channelId)
                    // The summary id is groupKey.hashCode(), the same value getGroupIdByNotifyId
                    // returns, which is how cancelNotification finds the summary.
                    nm.notify(notificationData.groupKey.hashCode(), groupNotification)
                }
            }

            else {
                logger.logInfoRemote(TAG, "sendNotification :: error create notification")
                onResult?.invoke(false)
            }
        }
    }

    @JvmStatic
    fun cancelNotification(notifyId: Int) {

        TaskRunner.execute {

            val nm: NotificationManagerCompat = NotificationManagerCompat.from(AppContextHolder.getContext())
            // The group must be inspected before cancel: once the notification is gone it is no
            // longer active, and the group count would miss it.
            val groupId = getGroupIdByNotifyId(nm.activeNotifications, notifyId)

            logger.logDebug(TAG, "cancelNotification :: cancelling notification, id = $notifyId, groupId = $groupId")

            nm.cancel(notifyId)
            // A result of 0 means the group still has other members or there is no group. Example:
            // "chat" with one active member returns "chat".hashCode(), so both the member and its
            // summary are cancelled; with two members only the member goes.
            if (groupId != 0) {

                nm.cancel(groupId)
            }
        }
    }

    //Utils

    @JvmStatic
    fun isNotificationChannelEnabled(channelId: String?): Boolean {

        var enabled = false

        val context = AppContextHolder.getContext()
        val notificationManagerCompat = NotificationManagerCompat.from(context)

        // When the app's notifications are switched off as a whole, no channel is enabled,
        // whatever its own setting.
        if (!notificationManagerCompat.areNotificationsEnabled()) {

            return false
        }

        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && channelId != null && !StringUtils.isEmpty(channelId)) {

            val nm = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            val channel = nm.getNotificationChannel(channelId)
            // A channel that was never created counts as disabled, as does one the user set to
            // IMPORTANCE_NONE.
            enabled = channel != null && channel.importance != android.app.NotificationManager.IMPORTANCE_NONE
        }

        else {

            logger.logWarn(TAG, "isNotificationChannelEnabled :: channel not support or invalid, channelId = $channelId")
            // Below API 26, or with a null or empty id, only the app-wide switch checked above
            // decides, so the result is true.
            enabled = true
        }

        return enabled
    }

    @JvmStatic
    fun openNotificationSettings(context: android.content.Context?): Boolean {

        var openned = false
        try {

            try {

                // The package goes in under the app_package and app_uid keys and under
                // android.provider.extra.APP_PACKAGE, so settings screens that read either form
                // can find it.
                val intent = android.content.Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"

                intent.putExtra("app_package", context?.packageName)
                intent.putExtra("app_uid", context?.applicationInfo?.uid)

                intent.putExtra("android.provider.extra.APP_PACKAGE", context?.packageName)
                context?.startActivity(intent)
            }

            catch (e: android.content.ActivityNotFoundException) {

                // Fallback when no activity handles the notification settings action: open the
                // app's general details screen instead.
                val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                val uri = android.net.Uri.fromParts("package", context?.packageName, null)
                intent.data = uri
                context?.startActivity(intent)
            }

            // Set only if one of the two intents started without throwing; any other exception,
            // including one from the fallback, leaves the result false.
            openned = true
        }

        catch (e: Exception) {

            e.printStackTrace()
            openned = false
        }

        return openned
    }


    //Internal Methods

    @androidx.annotation.RequiresApi(26)
    private fun buildChannel(nm: android.app.NotificationManager, channelConfig: ChannelConfig):android.app.NotificationChannel {

        // Importance is always IMPORTANCE_HIGH; only lights and vibration come from the channel
        // config.
        val notificationChannel = android.app.NotificationChannel(channelConfig.channelId, channelConfig.channelName, android.app.NotificationManager.IMPORTANCE_HIGH)

        notificationChannel.enableLights(channelConfig.enableLights)
        notificationChannel.enableVibration(channelConfig.enableVibration)

        nm.createNotificationChannel(notificationChannel)
        return notificationChannel
    }

    // Returns the group summary id when the notification is the last one left in its group, otherwise 0
    private fun getGroupIdByNotifyId(activeNotifications: MutableList<android.service.notification.StatusBarNotification>, notifyId: Int): Int {

        val selectedNotification = activeNotifications.find {

            // A notification without the notifyId extra reads as 0 here.
            it.notification.extras.getInt("notifyId") == notifyId
        }

        val selectedGroupKey = selectedNotification?.notification?.extras?.getString("groupKey")
        logger.logInfo(TAG, "getGroupKeyByNotifyId :: activeNotifications groupKey = $selectedGroupKey")

        if (selectedGroupKey != null) {

            val groupNotificationSize = activeNotifications.filter {

                val groupKey = it.notification.extras.getString("groupKey")
                // The summary is built without a groupKey extra, so only individual notifications
                // are counted, not the summary itself.
                groupKey == selectedGroupKey
            }

            logger.logInfo(TAG, "getGroupKeyByNotifyId :: groupNotificationSize = ${groupNotificationSize.size}")
            // Example: with notifications 5 and 6 both in group "a", cancelling 5 finds a size of
            // 2 and returns 0, so the summary stays for 6.
            if (groupNotificationSize.size == 1) {

                return selectedGroupKey.hashCode()
            }
        }

        return 0
    }

    /**
     * Returns null for null data or when building throws; sendNotification treats null as a failed
     * send.
     */
    @JvmStatic
    fun createNotification(notificationData: NotificationData?, channelId: String): android.app.Notification? {

        val context: android.content.Context = AppContextHolder.getContext()

        if (notificationData == null) {
            logger.logInfoRemote(TAG, "createNotification :: notificationData is null, skipped")
            return null
        }

        var notification: android.app.Notification? = null

        val contentIntent: android.app.PendingIntent? = notificationData.contentIntent

        try {

            val notificationBuilder = androidx.core.app.NotificationCompat.Builder(context, channelId)

            notificationBuilder.setAutoCancel(notificationData.autoCancel)
            notificationBuilder.setOngoing(notificationData.ongoing)

            // Android refuses to post a notification that has no small icon, so one is always set
            // from the shared Config.
            notificationBuilder.setSmallIcon(defaultConfig.notifyIcon)

            if (notificationData.largeIcon != null) {
                notificationBuilder.setLargeIcon(notificationData.largeIcon)
            }

            if (notificationData.title != null) {
                notificationBuilder.setContentTitle(notificationData.title)
            }

            if (notificationData.contentText != null) {
                notificationBuilder.setContentText(notificationData.contentText)
            }

            if (notificationData.contentIntent != null) {

                notificationBuilder.setContentIntent(contentIntent)
            }

            // Both flags give DEFAULT_ALL, which also includes default lights; with neither flag
            // no defaults are set. On API 26 and later the channel's own settings govern sound and
            // vibration.
            if (notificationData.vibrate && notificationData.sound) {

                notificationBuilder.setDefaults(android.app.Notification.DEFAULT_ALL)
            }

            else if (notificationData.vibrate) {

                notificationBuilder.setDefaults(android.app.Notification.DEFAULT_VIBRATE)
            }

            else if (notificationData.sound) {

                notificationBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND)
            }

            notificationBuilder.setDeleteIntent(notificationData.deleteIntent)

            // A null groupKey leaves the notification ungrouped, and sendNotification then posts
            // no summary.
            notificationBuilder.setGroup(notificationData.groupKey)

            // The system removes the notification after this many milliseconds.
            notificationBuilder.setTimeoutAfter(notificationData.timeoutAfter)

            notification = notificationBuilder.build()

            logger.logVerbose(TAG, "createNotification :: notification created, channelId = $channelId")
        }

        catch (e: Exception) {
            logger.logInfoRemote(TAG, "createNotification :: exception = ${e.message}")
            e.printStackTrace()
        }

        return notification
    }


    /**
     * The summary always uses ChannelConfig.groupChannel; the channelId argument is only logged.
     */
    private fun createGroupNotification(notificationData: NotificationData?, channelId: String): android.app.Notification? {

        val context: android.content.Context = AppContextHolder.getContext()

        if (notificationData == null) {

            logger.logInfoRemote(TAG, "createGroupNotification :: notificationData is null, skipped")
            return null
        }

        var notification: android.app.Notification? = null

        try {

            logger.logVerbose(TAG, "createGroupNotification :: channelId = $channelId")

            val notificationBuilder = androidx.core.app.NotificationCompat.Builder(
                context,
                ChannelConfig.groupChannel.channelId
            )
                .setAutoCancel(notificationData.autoCancel)
                .setOngoing(notificationData.ongoing)
                .setSmallIcon(defaultConfig.notifyIcon)
                .setLargeIcon(notificationData.largeIcon)
                .setContentTitle(notificationData.title)
                .setContentText(notificationData.contentText)

                .setGroup(notificationData.groupKey)
                .setGroupSummary(true)

                .setDeleteIntent(notificationData.deleteIntent)
                .setContentIntent(notificationData.contentIntent)
                .setTimeoutAfter(notificationData.timeoutAfter)

            notification = notificationBuilder?.build()
        }

        catch (e: Exception) {

            logger.logError(TAG, "createGroupNotification :: exception = ${e.message}")
            e.printStackTrace()
        }

        return notification
    }



    /**
     * Holds the small-icon resource id used by both builders, defaulting to
     * NotificationIcons.defaultIcon; it is a var so onConfig can replace it.
     */
    data class Config(
        var notifyIcon: Int = NotificationIcons.defaultIcon
    )
}
