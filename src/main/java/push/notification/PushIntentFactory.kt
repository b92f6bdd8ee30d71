/*
 * Builds the PendingIntents a pushed notification uses. One is a broadcast to
 * NotificationDeleteReceiver for when the notification is dismissed. The other opens MainActivity
 * on tap. Both carry the same four extras: action type, action content, the message id and the
 * integer notification id. The receiving side can read them back under those keys.
 */
package push.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.logging2.LoggerFacade
import com.pelvinix.ixradex.MainActivity
import com.pelvinix.ixradex.push.receiver.NotificationDeleteReceiver

object PushIntentFactory {
    private val tag: String = javaClass.simpleName

    /**
     * The integer notification id is the request code. Together with FLAG_UPDATE_CURRENT, this
     * means the same id reuses one PendingIntent and replaces its extras, while different ids stay
     * separate. FLAG_IMMUTABLE stops the receiving side from changing the intent.
     */
    fun createDeleteIntent(
        context: Context,
        actionType: String,
        actionContent: String,
        notificationId: String,
        notifyIdInt: Int,
    ): PendingIntent {
        // Intent 생성
        val intent = Intent(context, NotificationDeleteReceiver::class.java)
            .apply {
                // The receiver can check for this action string to recognise a dismissal
                // broadcast.
                action = "com.example.app.NOTIFICATION_DELETED"
                putExtra("fcm_action_type", actionType)
                putExtra("fcm_action_content", actionContent)
                putExtra("notify_id", notificationId)
                putExtra("notification_notify_id", notifyIdInt)
            }

        // PendingIntent 생성
        return PendingIntent.getBroadcast(
            context,
            notifyIdInt,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun createActivityIntent(
        context: Context,
        actionType: String,
        actionContent: String,
        notificationId: String,
        notifyIdInt: Int,
    ): PendingIntent? {

       // The request code is the current time in milliseconds cut to an Int, modulo 1000, so it
       // falls in -999..999. Two intents built at times that match modulo 1000 share a code, and
       // FLAG_UPDATE_CURRENT then gives the earlier one the newer extras.
       return try {
            // Intent 생성
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)  // 새로운 Task에서 MainActivity 시작
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)  // 기존 Activity 제거
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)  // 이미 MainActivity가 실행 중이면 새로 열기 대신 onNewIntent 호출

                putExtra("fcm_action_type", actionType)
                putExtra("fcm_action_content", actionContent)

                putExtra("notify_id", notificationId)                   // 메세지 id
                putExtra("notification_notify_id", notifyIdInt)     // 알림창에 표시되는 notification id

            }
            // PendingIntent 생성
            PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt() % 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } catch (exp: Exception) {
            // Any failure while building the intent is logged, and the method returns null instead
            // of throwing, so callers must handle a missing tap intent.
            LoggerFacade.logException(tag, exp, "createIntent :: exp")
            exp.printStackTrace()
            null
        }



    }
}
