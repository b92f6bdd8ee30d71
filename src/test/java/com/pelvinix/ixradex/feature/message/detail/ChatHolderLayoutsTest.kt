/*
 * Checks, for each binding base class in a fixed list, that its static inflate returns exactly the
 * expected binding class. That class is the one the data-binding mapper picks for the layout. Each
 * entry pairs an inflate lambda with that class, and one loop inflates every entry into a shared
 * parent. Inflation happens inside a live Activity after AppContextHolder is initialized. Finally
 * the invite holder's binding is checked to carry its included time and avatar bindings.
 */
package com.pelvinix.ixradex.feature.message.detail

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding4.*
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatHolderLayoutsTest {

    /** Each binding base of the chat inflates its layout, which the chat's mapper binds as the expected binding. */
    @Test
    fun eachChatBindingInflatesItsLayoutThroughTheMapper() {
        // The chat input (fragment_message_bottom) reads the app's storage and its activity as it is built.
        Robolectric.buildActivity(Activity::class.java).setup().use { host ->
            val context = host.get()
            // This must run before the first inflate below.
            AppContextHolder.initialize(context.application, StorageConfig())
            val inflater = LayoutInflater.from(context)
            // With attachToRoot false, the parent only supplies layout params and nothing is added
            // to it, so one FrameLayout serves every entry.
            val parent = FrameLayout(context)
            // Builds a pair with the lambda first and the class second, matching the destructuring
            // in the loop. The lambda returns Any? so bindings of unrelated types fit in one list.
            fun entry(type: Class<*>, inflate: (LayoutInflater, ViewGroup, Boolean) -> Any?) = inflate to type
            // The pairs do not follow the names. For example, FooterBaseBinding.inflate must yield
            // MessageTimeBindingImpl, and ChatCardBinding.inflate must yield
            // ChatBubbleBindingImpl; each expectation is simply what the mapper returns. Some
            // expected classes are Impl subclasses and others are the binding class itself.
            // FrameBaseBinding's entry ignores the parent and the flag and calls its one-argument
            // inflate.
            val expected = listOf(
                entry(AudioMessageBinding::class.java) { i, p, a -> AudioMessageBaseBinding.inflate(i, p, a) },
                entry(CardItemBinding::class.java) { i, p, a -> CardItemBaseBinding.inflate(i, p, a) },
                entry(MessageTimeBindingImpl::class.java) { i, p, a -> FooterBaseBinding.inflate(i, p, a) },
                entry(ChatBubbleBindingImpl::class.java) { i, p, a -> ChatCardBinding.inflate(i, p, a) },
                entry(MessageBubbleBindingImpl::class.java) { i, p, a -> MessageBubbleBinding.inflate(i, p, a) },
                entry(MessageItemBindingImpl::class.java) { i, p, a -> AbstractItemMessageBinding.inflate(i, p, a) },
                entry(ChatMessageBindingImpl::class.java) { i, p, a -> AbstractChatMessageBinding.inflate(i, p, a) },
                entry(ItemMessageCardBinding::class.java) { i, p, a -> AbstractTextStateBinding.inflate(i, p, a) },
                entry(ItemMessageAvatarBinding::class.java) { i, p, a -> MessageCardBindingBase.inflate(i, p, a) },
                entry(ProfileDetailBinding::class.java) { i, p, a -> ProfileDetailBindingBase.inflate(i, p, a) },
                entry(MessageBinding::class.java) { i, p, a -> MessageBaseBinding.inflate(i, p, a) },
                entry(ExtendedMessageBinding::class.java) { i, p, a -> ExtendedMessageBaseBinding.inflate(i, p, a) },
                entry(RecyclerMessageBindingImpl::class.java) { i, p, a -> RecyclerMessageBinding.inflate(i, p, a) },
                entry(EmojiMessageBindingImpl::class.java) { i, p, a -> EmojiMessageBinding.inflate(i, p, a) },
                entry(InputMessageBindingImpl::class.java) { i, p, a -> InputMessageBinding.inflate(i, p, a) },
                entry(MessageDetailBinding::class.java) { i, p, a -> MessageDetailBaseBinding.inflate(i, p, a) },
                entry(ItemChatMessageBinding::class.java) { i, p, a -> ItemChatBaseBinding.inflate(i, p, a) },
                entry(AvatarMessageBinding::class.java) { i, p, a -> AvatarMessageBaseBinding.inflate(i, p, a) },
                entry(FrameBinding::class.java) { i, _, _ -> FrameBaseBinding.inflate(i) },
                entry(ConfessionMessageBinding::class.java) { i, p, a -> MessageListBindingBase.inflate(i, p, a) },
                entry(ItemMessageListBinding::class.java) { i, p, a -> AbstractListPanelBinding.inflate(i, p, a) },
                entry(MessageInputBindingImpl::class.java) { i, p, a -> MessageInputBinding.inflate(i, p, a) },
                entry(SvgaAvatarBinding::class.java) { i, p, a -> SvgaAvatarBaseBinding.inflate(i, p, a) },
                entry(GiftPlayerBindingImpl::class.java) { i, p, a -> AbstractGiftPlayerBinding.inflate(i, p, a) },
                entry(ShareCardBindingImpl::class.java) { i, p, a -> ProfileCardBaseBinding.inflate(i, p, a) },
                entry(ChatCardBindingImpl::class.java) { i, p, a -> ShareCardBinding.inflate(i, p, a) },
                entry(ItemChatImageBinding::class.java) { i, p, a -> ThreeImageBinding.inflate(i, p, a) },
            )
            // Class objects are compared exactly, so a subclass of the expected type fails. A null
            // binding fails too, since null?.javaClass is null.
            for ((inflate, type) in expected) {
                assertEquals(type, inflate(inflater, parent, false)?.javaClass)
            }
            // The invite holder's time and avatar includes are bound through the mapper too.
            val invite = ItemChatBaseBinding.inflate(inflater, parent, false)
            // Non-null fields mean the includes were bound.
            assertNotNull(invite.timeBinding)
            assertNotNull(invite.avatarBinding)
        }
    }
}
