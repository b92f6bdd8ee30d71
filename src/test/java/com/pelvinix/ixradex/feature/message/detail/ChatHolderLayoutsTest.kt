package com.pelvinix.ixradex.feature.message.detail

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding4.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import res.LayoutRes

@RunWith(RobolectricTestRunner::class)
class ChatHolderLayoutsTest {

    @Test
    fun theChatMapperBindsEachHolderLayoutWithItsIncludes() {
        val context = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        val expected = mapOf(
            LayoutRes.itemMessageTypeAudio to AudioMessageBinding::class.java,
            LayoutRes.itemMessageTypeBeanSaleCard to CardItemBinding::class.java,
            LayoutRes.itemMessageTypeDefault to MessageTimeBindingImpl::class.java,
            LayoutRes.itemMessageTypeFriend to ChatBubbleBindingImpl::class.java,
            LayoutRes.itemMessageTypeGift to MessageBubbleBindingImpl::class.java,
            LayoutRes.itemMessageTypeGiftCard to MessageItemBindingImpl::class.java,
            LayoutRes.itemMessageTypeHelloText to ChatMessageBindingImpl::class.java,
            LayoutRes.itemMessageTypeHint to ItemMessageCardBinding::class.java,
            LayoutRes.itemMessageTypeImage to ItemMessageAvatarBinding::class.java,
            LayoutRes.itemMessageTypeMemberCard to ProfileDetailBinding::class.java,
            LayoutRes.itemMessageTypeRecall to MessageBinding::class.java,
            LayoutRes.itemMessageTypeSystemReportResult to ExtendedMessageBinding::class.java,
            LayoutRes.itemMessageTypeSystemTemplateMix to RecyclerMessageBindingImpl::class.java,
            LayoutRes.itemMessageTypeSystemTemplateText to EmojiMessageBindingImpl::class.java,
            LayoutRes.itemMessageTypeText to InputMessageBindingImpl::class.java,
            LayoutRes.itemMessageSvipImageTextCard to MessageDetailBinding::class.java,
            LayoutRes.itemMessageInvite2LiveRoom to ItemChatMessageBinding::class.java,
        )
        for ((layout, type) in expected) {
            val binding = F2.g_2.p<F2.g_2>(inflater, layout, parent, false, null)
            assertEquals(context.resources.getResourceEntryName(layout), type, binding?.javaClass)
        }
        // The invite holder's time and avatar includes are bound through the mapper too.
        val invite = ItemChatBaseBinding.inflate(inflater, parent, false)
        assertNotNull(invite.timeBinding)
        assertNotNull(invite.avatarBinding)
    }
}
