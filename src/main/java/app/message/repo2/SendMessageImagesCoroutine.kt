/*
 * Uploads one image as a multipart message and returns a SessionInfo for the outcome:
 * Success("Image") when the response is successful, otherwise Failed.Media with the file and the
 * response code or -1. Sends from "input" or "retry" also surface errors to the user, and each
 * sent request is then reported to the repo and to analytics.
 */
package app.message.repo2

import analytics.Analytics
import android.net.Uri
import com.obrovan.data.message.bean.response.MsgResponse
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import router.RouteNavigator
import session.SessionInfo
import toast.ToastHelper

private suspend fun sendMessageImagesCoroutine(
    repo: MessageDataRepoImp,
    imageFile: File?,
    targetId: String,
    conversationId: String,
    sendTmpId: String,
    from: String
): SessionInfo {
    var retMessage: MsgResponse? = null
    val fileData: SessionInfo
    if (imageFile == null) {
        // A missing file fails with code -1 before any request, report or analytics event.
        return SessionInfo.Failed.Media(null, -1, targetId, conversationId, sendTmpId)
    }
    // isFront is false exactly when from is "input" or "retry", the same sources that show errors
    // below.
    val retobj = with(repo) {
        getApi().sendImage(
            conversationId.bridgeCreateRequestBody(),
            targetId.bridgeCreateRequestBody(),
            tp = "Image".bridgeCreateRequestBody(),
            content = MultipartBody.Part.createFormData(
                "content",
                imageFile.name,
                RequestBody.create(MediaType.parse("multipart/form-bean"), imageFile)
            ),
            tmpId = sendTmpId.bridgeCreateRequestBody()
        )
    }.awaitResponse(isFront = from != "input" && from != "retry")
    if (retobj != null && retobj.isSuccess) {
        retMessage = retobj.data
        fileData = SessionInfo.Success("Image")
    } else {
        fileData = SessionInfo.Failed.Media(imageFile, retobj?.code ?: -1, targetId, conversationId, sendTmpId)
        if (from == "input" || from == "retry") {
            // Code 500002 opens the product_coins route flagged as from a conversation and shows
            // the server's message; other failures go to handleError.
            if (retobj != null && retobj.code == 500002) {
                Uri.parse("exampleapp://app.example/product_coins?is_conversation=1")
                    .buildUpon()
                    .build()
                    .also {
                        RouteNavigator.navigate(it)
                    }
                ToastHelper.show(retobj.errorMessage)
            } else {
                retobj?.handleError()
            }
        }
    }
    fileData.also {
        repo.reportSendResult("Image", retMessage, sendTmpId)
    }
    Analytics.get().track("/feature/message/send_msg",
        TrackImageSendLambda(conversationId, targetId, from, retobj)
    )
    return fileData
}
