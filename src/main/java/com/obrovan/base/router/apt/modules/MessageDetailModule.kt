/*
 * Registers the message detail screens with the router in one RouteTable: eleven routes, seven
 * injection entries and one consumer. The routes cover fragments, one activity and two COMPONENT
 * entries whose classes come from app.message.handler, and not every path is under /message.
 * Injection keys are fully qualified class names, each paired with an Injection class.
 * MessageActivity has an injection entry but no route here, while several routed fragments have no
 * injection entry. MessageDetailModuleJoinLiveRoomConsumer is appended to the consumers after the
 * routes and injections are filled.
 */
package com.obrovan.base.router.apt.modules

import app.message.handler.MessageBeFriendHandler
import app.message.handler.MessageMedalInfoHandler as MessageMedalHandler
import app.module.Module
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.pelvinix.ixradex.feature.message.detail.MessageActivity
import com.pelvinix.ixradex.feature.message.detail.MessageActivityInjection
import com.pelvinix.ixradex.feature.message.detail.MessageDialogActivity
import com.pelvinix.ixradex.feature.message.detail.MessageDialogActivityInjection
import com.pelvinix.ixradex.feature.message.detail.fragment.BeFriendEffectFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.BeFriendEffectFragmentInjection
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageBottomFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageBottomFragmentInjection
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageCpSeatFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageFemaleTaskFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageFemaleTaskFragmentInjection
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageListFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageListFragmentInjection
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageTopFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.MessageTopFragmentInjection
import com.pelvinix.ixradex.feature.message.detail.fragment.NormalEffectPlayFragment
import com.pelvinix.ixradex.feature.message.detail.fragment.penguin.MessagePenguinGameFragment
import com.obrovan.base.router.apt.consumers.MessageDetailModuleJoinLiveRoomConsumer

@Keep
class MessageDetailModule : Module {
    /**
     * Each call returns a newly built table. Priority -1 is set before any entries are added, and
     * no step in this method reads an entry added earlier.
     */
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                // This path sits under /gift even though this module registers it, so a search for
                // gift routes has to include this file.
                put("/gift/normal_effect_fragment", RouteInfo(
                    "/gift/normal_effect_fragment",
                    ComponentType.FRAGMENT,
                    NormalEffectPlayFragment::class.java,
                ))
                put("/message/be_friend_effect_fragment", RouteInfo(
                    "/message/be_friend_effect_fragment",
                    ComponentType.FRAGMENT,
                    BeFriendEffectFragment::class.java,
                ))
                put("/message/message_bottom", RouteInfo(
                    "/message/message_bottom",
                    ComponentType.FRAGMENT,
                    MessageBottomFragment::class.java,
                ))
                // MessageCpSeatFragment, like NormalEffectPlayFragment and
                // MessagePenguinGameFragment, has a route but no entry in the injections map
                // below.
                put("/message/message_cp_seat", RouteInfo(
                    "/message/message_cp_seat",
                    ComponentType.FRAGMENT,
                    MessageCpSeatFragment::class.java,
                ))
                // MessageDialogActivity is the only ACTIVITY route in this table. MessageActivity,
                // whose injection is registered below, is not routed here.
                put("/message/message_detail_dialog", RouteInfo(
                    "/message/message_detail_dialog",
                    ComponentType.ACTIVITY,
                    MessageDialogActivity::class.java,
                ))
                put("/message/message_female_task", RouteInfo(
                    "/message/message_female_task",
                    ComponentType.FRAGMENT,
                    MessageFemaleTaskFragment::class.java,
                ))
                put("/message/message_list", RouteInfo(
                    "/message/message_list",
                    ComponentType.FRAGMENT,
                    MessageListFragment::class.java,
                ))
                put("/message/message_penguin_game", RouteInfo(
                    "/message/message_penguin_game",
                    ComponentType.FRAGMENT,
                    MessagePenguinGameFragment::class.java,
                ))
                put("/message/message_top", RouteInfo(
                    "/message/message_top",
                    ComponentType.FRAGMENT,
                    MessageTopFragment::class.java,
                ))
                // Paths under /schema are typed COMPONENT and point at handler classes imported
                // from app.message.handler, not at fragment or activity classes.
                put("/schema/message/be_friend", RouteInfo(
                    "/schema/message/be_friend",
                    ComponentType.COMPONENT,
                    MessageBeFriendHandler::class.java,
                ))
                // MessageMedalHandler is an import alias, so the class registered here is
                // app.message.handler.MessageMedalInfoHandler. A text search for that class name
                // will not find this line.
                put("/schema/message/medal_rule", RouteInfo(
                    "/schema/message/medal_rule",
                    ComponentType.COMPONENT,
                    MessageMedalHandler::class.java,
                ))
            }
            table.injections.apply {
                // Each key must match the class given as the first InjectionInfo argument, so a
                // package move needs both edited.
                put("com.pelvinix.ixradex.feature.message.detail.MessageActivity", InjectionInfo(
                    MessageActivity::class.java,
                    MessageActivityInjection::class.java,
                ))
                put("com.pelvinix.ixradex.feature.message.detail.MessageDialogActivity", InjectionInfo(
                    MessageDialogActivity::class.java,
                    MessageDialogActivityInjection::class.java,
                ))
                put("com.pelvinix.ixradex.feature.message.detail.fragment.BeFriendEffectFragment", InjectionInfo(
                    BeFriendEffectFragment::class.java,
                    BeFriendEffectFragmentInjection::class.java,
                ))
                put("com.pelvinix.ixradex.feature.message.detail.fragment.MessageBottomFragment", InjectionInfo(
                    MessageBottomFragment::class.java,
                    MessageBottomFragmentInjection::class.java,
                ))
                put("com.pelvinix.ixradex.feature.message.detail.fragment.MessageFemaleTaskFragment", InjectionInfo(
                    MessageFemaleTaskFragment::class.java,
                    MessageFemaleTaskFragmentInjection::class.java,
                ))
                put("com.pelvinix.ixradex.feature.message.detail.fragment.MessageListFragment", InjectionInfo(
                    MessageListFragment::class.java,
                    MessageListFragmentInjection::class.java,
                ))
                put("com.pelvinix.ixradex.feature.message.detail.fragment.MessageTopFragment", InjectionInfo(
                    MessageTopFragment::class.java,
                    MessageTopFragmentInjection::class.java,
                ))
            }
            // Unlike routes and injections, consumers are appended with no key, and each
            // ConsumerInfo carries only the consumer class.
            table.consumers.add(ConsumerInfo(
                MessageDetailModuleJoinLiveRoomConsumer::class.java,
            ))
            return table
        }
}
