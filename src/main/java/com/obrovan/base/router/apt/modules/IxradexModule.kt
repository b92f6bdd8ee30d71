/*
 * Builds a new RouteTable on each getMeta call, sets its version to -1, then fills three
 * collections in turn. The routes map ties each path to a RouteInfo that names a ComponentType and
 * a class. "/home/main" is the one ACTIVITY route and points at MainActivity, while thirty
 * "/schema/..." paths are COMPONENT routes, each served by a different handler class. The
 * injections map pairs MainActivity with MainActivityInjection, and the consumers list gains
 * fourteen ConsumerInfo entries. Nothing is cached, so every call yields a separate table.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.pelvinix.ixradex.MainActivity
import com.pelvinix.ixradex.MainActivityInjection
import com.obrovan.base.router.apt.consumers.AppRouteGetConversationFragmentClassConsumer
import com.obrovan.base.router.apt.consumers.AppRouteGetFriendsConversationFragmentClassConsumer
import com.obrovan.base.router.apt.consumers.AppRouteGetLiveRoomConsumer
import com.obrovan.base.router.apt.consumers.AppRouteGetMessageDetailDialogConsumer
import com.obrovan.base.router.apt.consumers.AppRouteGetNineImageDrawableConsumer
import com.obrovan.base.router.apt.consumers.AppRouteGoMainConsumer
import com.obrovan.base.router.apt.consumers.AppRouteGoMessageDetailConsumer
import com.obrovan.base.router.apt.consumers.AppRouteIsLiveRoomPipConsumer
import com.obrovan.base.router.apt.consumers.AppRouteIsTargetMessageConsumer
import com.obrovan.base.router.apt.consumers.AppRouteJoinLiveRoomConsumer
import com.obrovan.base.router.apt.consumers.AppRouteLive1v1MathConsumer
import com.obrovan.base.router.apt.consumers.AppRouteOpenLiveRoomConsumer
import com.obrovan.base.router.apt.consumers.AppRouteSet1v1CallInviteTypeConsumer
import com.obrovan.base.router.apt.consumers.WebViewInitializerSetWebViewAppLanguageConsumer
import app.deeplink.TordaNorDialogHandler
import app.deeplink.ConversationEventHandler
import app.deeplink.ConversationHandler
import app.deeplink.ConversationHandler2
import app.deeplink.QuadaDexHandler
import app.deeplink.DecorationStoreHandler
import app.deeplink.EventPostHandler
import app.deeplink.ExchangeDiamondHandler
import app.deeplink.TalreTorHandler
import app.deeplink.GoldPurchaseDialogHandler
import app.deeplink.WeldaNexCollectHandler
import app.deeplink.WeldaNexHandler
import app.deeplink.WeldaNexHandler2
import app.deeplink.IncomeTaskDialogHandler
import app.deeplink.InviteCodeHandler
import app.deeplink.MemberDetailHandler
import app.deeplink.MemberEditHandler
import app.deeplink.MemberEventHandler
import app.deeplink.MemberReportHandler
import app.deeplink.MomentDetailHandler
import app.deeplink.MomentPublishHandler
import app.deeplink.ReportDetailHandler
import app.deeplink.ReportRecordHandler
import app.deeplink.SvipCenterHandler
import app.deeplink.TabConversationHandler
import app.deeplink.TabDeepLinkHandler
import app.deeplink.TabHandler
import app.deeplink.UgcShareHandler
import app.deeplink.VideoRoomHandler
import app.deeplink.WebPageHandler
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.module.Module
import app.state.ComponentType

@Keep
class IxradexModule : Module {

    /**
     * Returns the table after 31 route puts, one injection put and 14 consumer adds; no branch or
     * condition can skip any of these entries.
     */
    override fun getMeta(): RouteTable {
        // A new RouteTable is created per call, and it is the only object this method returns.
        val routeTable = RouteTable()
        // The version is -1 here, as in each of these modules; nothing in getMeta reads it back.
        routeTable.version = -1       

        // ---------- Routes ----------
        routeTable.routes.put("/home/main", RouteInfo(
            "/home/main",
            ComponentType.ACTIVITY,
            MainActivity::class.java
        ))

        // From here on, every route uses ComponentType.COMPONENT and a "/schema/" path;
        // "/home/main" above is the only ACTIVITY entry and the only path outside "/schema/".
        routeTable.routes.put("/schema/bind_invite_code", RouteInfo(
            "/schema/bind_invite_code",
            ComponentType.COMPONENT,
            InviteCodeHandler::class.java
        ))

        // In every entry, the routes map key and the first RouteInfo argument are the same
        // literal; editing one without the other leaves the key and the stored path disagreeing.
        routeTable.routes.put("/schema/conversations", RouteInfo(
            "/schema/conversations",
            ComponentType.COMPONENT,
            ConversationHandler::class.java
        ))

        // Entries are listed in ASCII order of path, where '/' sorts before '_', so
        // "/schema/member/edit_profile" precedes "/schema/member_card".
        routeTable.routes.put("/schema/decoration_store", RouteInfo(
            "/schema/decoration_store",
            ComponentType.COMPONENT,
            DecorationStoreHandler::class.java
        ))

        routeTable.routes.put("/schema/diamond", RouteInfo(
            "/schema/diamond",
            ComponentType.COMPONENT,
            ExchangeDiamondHandler::class.java
        ))

        // Although the path ends in "_fragment", the entry is typed COMPONENT, with
        // TalreTorHandler as its class.
        routeTable.routes.put("/schema/finger_guessing_game_fragment", RouteInfo(
            "/schema/finger_guessing_game_fragment",
            ComponentType.COMPONENT,
            TalreTorHandler::class.java
        ))

        // WeldaNexHandler serves "/schema/gift_wall", WeldaNexHandler2 serves
        // "/schema/medal_wall" and WeldaNexCollectHandler serves "/schema/wreath_wall", so each
        // path has its own class.
        routeTable.routes.put("/schema/gift_wall", RouteInfo(
            "/schema/gift_wall",
            ComponentType.COMPONENT,
            WeldaNexHandler::class.java
        ))

        routeTable.routes.put("/schema/guardian_rank_list", RouteInfo(
            "/schema/guardian_rank_list",
            ComponentType.COMPONENT,
            QuadaDexHandler::class.java
        ))

        // The two "/schema/live/..." paths go to different handlers: "create" to EventPostHandler
        // and "gift" to TabHandler.
        routeTable.routes.put("/schema/live/create", RouteInfo(
            "/schema/live/create",
            ComponentType.COMPONENT,
            EventPostHandler::class.java
        ))

        routeTable.routes.put("/schema/live/gift", RouteInfo(
            "/schema/live/gift",
            ComponentType.COMPONENT,
            TabHandler::class.java
        ))

        // "/schema/main_tab" goes to TabDeepLinkHandler, a class distinct from TabHandler on
        // "/schema/live/gift" and from TabConversationHandler on "/schema/message/gift".
        routeTable.routes.put("/schema/main_tab", RouteInfo(
            "/schema/main_tab",
            ComponentType.COMPONENT,
            TabDeepLinkHandler::class.java
        ))

        routeTable.routes.put("/schema/medal_wall", RouteInfo(
            "/schema/medal_wall",
            ComponentType.COMPONENT,
            WeldaNexHandler2::class.java
        ))

        // Member paths mix separators: "/schema/member/edit_profile" nests with '/', while
        // "/schema/member_card" and "/schema/member_detail" use '_', so only edit_profile has the
        // "/schema/member/" prefix.
        routeTable.routes.put("/schema/member/edit_profile", RouteInfo(
            "/schema/member/edit_profile",
            ComponentType.COMPONENT,
            MemberEditHandler::class.java
        ))

        // "/schema/member_card" maps to MemberEventHandler, while "/schema/member_detail" just
        // below maps to MemberDetailHandler.
        routeTable.routes.put("/schema/member_card", RouteInfo(
            "/schema/member_card",
            ComponentType.COMPONENT,
            MemberEventHandler::class.java
        ))

        routeTable.routes.put("/schema/member_detail", RouteInfo(
            "/schema/member_detail",
            ComponentType.COMPONENT,
            MemberDetailHandler::class.java
        ))

        // Five "/schema/message/..." paths follow, each with its own handler: game, gift,
        // open_penguin_game, say_hello_dialog and share_activity.
        routeTable.routes.put("/schema/message/game", RouteInfo(
            "/schema/message/game",
            ComponentType.COMPONENT,
            ConversationEventHandler::class.java
        ))

        routeTable.routes.put("/schema/message/gift", RouteInfo(
            "/schema/message/gift",
            ComponentType.COMPONENT,
            TabConversationHandler::class.java
        ))

        routeTable.routes.put("/schema/message/open_penguin_game", RouteInfo(
            "/schema/message/open_penguin_game",
            ComponentType.COMPONENT,
            ConversationHandler2::class.java
        ))

        routeTable.routes.put("/schema/message/say_hello_dialog", RouteInfo(
            "/schema/message/say_hello_dialog",
            ComponentType.COMPONENT,
            TordaNorDialogHandler::class.java
        ))

        routeTable.routes.put("/schema/message/share_activity", RouteInfo(
            "/schema/message/share_activity",
            ComponentType.COMPONENT,
            UgcShareHandler::class.java
        ))

        // Moment paths follow the member pattern: publish is nested as
        // "/schema/moment/moment_publish", while detail is flat as "/schema/moment_detail".
        routeTable.routes.put("/schema/moment/moment_publish", RouteInfo(
            "/schema/moment/moment_publish",
            ComponentType.COMPONENT,
            MomentPublishHandler::class.java
        ))

        routeTable.routes.put("/schema/moment_detail", RouteInfo(
            "/schema/moment_detail",
            ComponentType.COMPONENT,
            MomentDetailHandler::class.java
        ))

        routeTable.routes.put("/schema/presenter_income_task", RouteInfo(
            "/schema/presenter_income_task",
            ComponentType.COMPONENT,
            IncomeTaskDialogHandler::class.java
        ))

        routeTable.routes.put("/schema/product_coins", RouteInfo(
            "/schema/product_coins",
            ComponentType.COMPONENT,
            GoldPurchaseDialogHandler::class.java
        ))

        // The three report paths use three handlers: report_center goes to MemberReportHandler,
        // report_detail to ReportDetailHandler and report_record to ReportRecordHandler.
        routeTable.routes.put("/schema/report_center", RouteInfo(
            "/schema/report_center",
            ComponentType.COMPONENT,
            MemberReportHandler::class.java
        ))

        routeTable.routes.put("/schema/report_detail", RouteInfo(
            "/schema/report_detail",
            ComponentType.COMPONENT,
            ReportDetailHandler::class.java
        ))

        routeTable.routes.put("/schema/report_record", RouteInfo(
            "/schema/report_record",
            ComponentType.COMPONENT,
            ReportRecordHandler::class.java
        ))

        routeTable.routes.put("/schema/video_rooms", RouteInfo(
            "/schema/video_rooms",
            ComponentType.COMPONENT,
            VideoRoomHandler::class.java
        ))

        routeTable.routes.put("/schema/vip", RouteInfo(
            "/schema/vip",
            ComponentType.COMPONENT,
            SvipCenterHandler::class.java
        ))

        // This "/schema/webview" route entry is separate from the "/web_set_app_language" consumer
        // added further down; the two are registered in different collections.
        routeTable.routes.put("/schema/webview", RouteInfo(
            "/schema/webview",
            ComponentType.COMPONENT,
            WebPageHandler::class.java
        ))

        // This is the last route; with it the map holds 31 entries, 30 of them COMPONENT, and no
        // handler class appears twice.
        routeTable.routes.put("/schema/wreath_wall", RouteInfo(
            "/schema/wreath_wall",
            ComponentType.COMPONENT,
            WeldaNexCollectHandler::class.java
        ))

        // ---------- Injections ----------
        routeTable.injections.put("com.pelvinix.ixradex.MainActivity", InjectionInfo(
            MainActivity::class.java, MainActivityInjection::class.java
        ))

        // ---------- Consumers ----------        
        routeTable.consumers.add(ConsumerInfo(AppRouteGetConversationFragmentClassConsumer::class.java))
        // Consumers are appended in alphabetical class-name order, with the thirteen AppRoute
        // entries first.
        routeTable.consumers.add(ConsumerInfo(AppRouteGetFriendsConversationFragmentClassConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteGetLiveRoomConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteGetMessageDetailDialogConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteGetNineImageDrawableConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteGoMainConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteGoMessageDetailConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteIsLiveRoomPipConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteIsTargetMessageConsumer::class.java))
        // AppRouteJoinLiveRoomConsumer is a different class from
        // MessageDetailModuleJoinLiveRoomConsumer, which forwards "/game/game_click_confession" to
        // AppContextProvider.joinLiveRoom; this module registers only the AppRoute one.
        routeTable.consumers.add(ConsumerInfo(AppRouteJoinLiveRoomConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteLive1v1MathConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(AppRouteOpenLiveRoomConsumer::class.java))
        // Unlike routes and injections, consumers are added without a key, so nothing in this
        // table ties a consumer to a path; for WebViewInitializerSetWebViewAppLanguageConsumer the
        // path comes from its own PatternConsumer constructor.
        routeTable.consumers.add(ConsumerInfo(AppRouteSet1v1CallInviteTypeConsumer::class.java))
        // This is the only consumer here outside the AppRoute prefix; its consume passes the route
        // to WebViewSetup.onRoute.
        routeTable.consumers.add(ConsumerInfo(WebViewInitializerSetWebViewAppLanguageConsumer::class.java))

        // The injection key is the literal string "com.pelvinix.ixradex.MainActivity", equal to
        // MainActivity's qualified name, so a rename must update both.
        return routeTable
    }
}
