/*
 * Opens the member report page with member_id sent as target_id, plus a source and a scene_id.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import router.Router
import codec.StringCodec
import app.text.StringUtils

/**
 * 会员举报页面
 */
class MemberReportHandler: UriHandler {
    override fun onNavigate(uri: Uri) {
        val targetId = uri.getQueryParameter("member_id")
        var source = uri.getQueryParameter("source")
        var sceneId = uri.getQueryParameter("scene_id")
        // If either value is blank or missing, both are replaced. source becomes other, and
        // scene_id becomes StringCodec's encoding of targetId, or empty when member_id is absent.
        if (StringUtils.isBlankOrNull(source) || StringUtils.isBlankOrNull(sceneId)) {
            source = "other"
            sceneId = targetId?.let { StringCodec.encode(targetId) }.orEmpty()
        }
        Router.route("/member/report")
            .withParam("target_id", targetId)
            .withParam("source", source)
            .withParam("scene_id", sceneId)
            .navigate()
    }
}
