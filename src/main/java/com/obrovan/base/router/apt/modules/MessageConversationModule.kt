/*
 * Registers the conversation screens with the router. getMeta builds a new RouteTable whose routes
 * map four path strings to fragment classes and whose injections map three fully qualified class
 * names to their Injection companions. The table gets priority -1, as every module below does.
 * TabConversationFragment has a route but no injection entry.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.message.conversation.ConversationFragment
import com.ixradex.feature.message.conversation.ConversationFragmentInjection
import com.ixradex.feature.message.conversation.FriendsConversationFragment
import com.ixradex.feature.message.conversation.FriendsConversationFragmentInjection
import com.ixradex.feature.message.conversation.ProgramShareMembersDialog
import com.ixradex.feature.message.conversation.ProgramShareMembersDialogInjection
import com.ixradex.feature.message.conversation.TabConversationFragment

@Keep
class MessageConversationModule : Module {
    override fun getMeta(): RouteTable {
            // A new table is built on every call, so changes a caller makes to one returned table
            // do not carry into later calls.
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                // The map key repeats the path passed to RouteInfo. Change both together, or a
                // lookup by key would return info that names a different path.
                put("/message/conversation", RouteInfo(
                    "/message/conversation",
                    ComponentType.FRAGMENT,
                    ConversationFragment::class.java,
                ))
                put("/message/friends_conversation_fragment", RouteInfo(
                    "/message/friends_conversation_fragment",
                    ComponentType.FRAGMENT,
                    FriendsConversationFragment::class.java,
                ))
                put("/message/program_share_members_dialog", RouteInfo(
                    "/message/program_share_members_dialog",
                    ComponentType.FRAGMENT,
                    ProgramShareMembersDialog::class.java,
                ))
                put("/message/tab_conversation", RouteInfo(
                    "/message/tab_conversation",
                    ComponentType.FRAGMENT,
                    TabConversationFragment::class.java,
                ))
            }
            table.injections.apply {
                // Injection keys are the target's fully qualified class name. Moving or renaming
                // ConversationFragment means updating this string as well as the class reference
                // beside it.
                put("com.ixradex.feature.message.conversation.ConversationFragment", InjectionInfo(
                    ConversationFragment::class.java,
                    ConversationFragmentInjection::class.java,
                ))
                put("com.ixradex.feature.message.conversation.FriendsConversationFragment", InjectionInfo(
                    FriendsConversationFragment::class.java,
                    FriendsConversationFragmentInjection::class.java,
                ))
                put("com.ixradex.feature.message.conversation.ProgramShareMembersDialog", InjectionInfo(
                    ProgramShareMembersDialog::class.java,
                    ProgramShareMembersDialogInjection::class.java,
                ))
            }
            return table
        }
}
