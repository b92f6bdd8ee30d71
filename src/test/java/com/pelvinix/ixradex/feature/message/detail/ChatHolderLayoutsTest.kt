package com.pelvinix.ixradex.feature.message.detail

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding4.*
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import res.LayoutRes

@RunWith(RobolectricTestRunner::class)
class ChatHolderLayoutsTest {

    @Test
    fun theChatMapperBindsEachOfItsLayoutsWithItsIncludes() {
        // The chat input (fragment_message_bottom) reads the app's storage and its activity as it is built.
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.initialize(context.application, StorageConfig())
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
            LayoutRes.activityMessage to FrameBinding::class.java,
            LayoutRes.fragmentMessageMain to ConfessionMessageBinding::class.java,
            LayoutRes.fragmentMessageList to ItemMessageListBinding::class.java,
            LayoutRes.fragmentMessageBottom to MessageInputBindingImpl::class.java,
            LayoutRes.fragmentMessageTop to SvgaAvatarBinding::class.java,
            LayoutRes.fragmentMessageEffectPlayLayout to GiftPlayerBindingImpl::class.java,
            LayoutRes.dialogLiveCallSelect to ShareCardBindingImpl::class.java,
            LayoutRes.dialogMessageMore to ChatCardBindingImpl::class.java,
            LayoutRes.viewAudioMessage to ItemChatImageBinding::class.java,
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
