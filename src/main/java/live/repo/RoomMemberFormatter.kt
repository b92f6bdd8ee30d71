/*
 * Renders a member as nickname, StringCodec-encoded id and mic type separated by slashes, where a
 * null id prints as null.
 */
package live.repo

import codec.StringCodec
import com.obrovan.data.live.datasource.server.response.RoomMemberBean

internal object RoomMemberFormatter : (RoomMemberBean) -> CharSequence {
    override fun invoke(bean: RoomMemberBean): CharSequence {
        return bean.nickname + "/" + bean.id?.let { StringCodec.encode(it) } + "/" + bean.mic_type
    }
}
