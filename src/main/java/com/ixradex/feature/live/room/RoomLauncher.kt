/*
 * Holds the live room's process-wide state and builds the fragment for each room type. When the
 * object is first used, plugins joins many feature module lists into one Koin module array.
 * currentRoom mirrors every room it stores into LiveBaseModule, while roomConfig, minimized and
 * debugConfig are plain shared fields. All four factory methods follow one rule: an open-live
 * BundleConfig needs only mode and the high-priority flag, and any other input, null included,
 * goes to newInstance with zero for each missing id or mode.
 */
package com.ixradex.feature.live.room

import app.live.config.ModuleRegistry
import app.live.di2.LiveModules
import app.live.level.LevelConfig
import app.live.room.Mic
import app.member.di.module as featureModule
import app.res.main.Continuation
import app.settings.SettingsHolder
import bellavex.BellaVexModules
import chatvideo.GaChatVideoModuleInitializer
import com.ixradex.feature.live_angel7.room.stage.PrilaFen7StageModule
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import countdown.CountDownModuleInitializer
import live.effects.EffectRegistry
import live.room.stage.StageSettings
import live.room.top.LiveRoomConfig2
import live.team.LiveModuleRegistry
import livebase.LiveBaseModule
import livecpv.LiveCpvConfigModuleInitializer
import livemic.GaLiveMicModuleInitializer
import livemodule.LiveModuleInitializer
import org.koin.core.module.Module
import roomcomponent.RoomComponentModuleInitializer
import voiceroom.GaVoiceRoomModuleInitializer

/**
 * Being an object, one instance holds these fields for the whole process, so every caller reads
 * and writes the same values.
 */
object RoomLauncher {
    // All modules of the live room, in registration order.
    val plugins: Array<Module> = ((((((((((((((((
            arrayOf(LiveModuleInitializer.getModule(), RoomComponentModuleInitializer.getModule(),
                featureModule) +
            LiveRoomConfig2.actions) + Continuation.getContext()) +
            StageSettings.modules) + ModuleRegistry.modules) +
            LiveRoomConfig2.actions) + LiveModuleRegistry.modules) +
            EffectRegistry.effects) + SettingsHolder.SETTINGS_SECTIONS) +
            LevelConfig.modules) + CountDownModuleInitializer.getModules()) +
            LiveCpvConfigModuleInitializer.moduleInitializer) + LiveModules.modules) +
            BellaVexModules.modules) + GaChatVideoModuleInitializer.modules) +
            GaLiveMicModuleInitializer.modules) + GaVoiceRoomModuleInitializer.modules) +
            PrilaFen7StageModule.modules

    /**
     * Stays null until a caller assigns it, so readers must handle null.
     */
    var roomConfig: Mic? = null

    /**
     * Writing null clears LiveBaseModule.liveRoom too, and reads return only the stored field, so
     * the two match only while every write goes through this setter.
     */
    var currentRoom: LiveRoom? = null
        set(liveRoom) {
            // Hand the room to the live base module before storing it here.
            LiveBaseModule.liveRoom = liveRoom
            field = liveRoom
        }

    var minimized: Boolean = false

    @JvmField
    val debugConfig: Config = Config()

    /**
     * The open-live branch runs only when bundleConfig is non-null and isOpenLive is true, which
     * lets the compiler treat bundleConfig as non-null there; the flag is true only if roomExt
     * exists and marks a high-priority member. For example, a null bundleConfig yields
     * newInstance(0L, 0L, 0, null, null).
     */
    @JvmStatic
    fun newAngel7RoomFragment(bundleConfig: BundleConfig?): Angel7RoomFragment {
        return if (bundleConfig?.isOpenLive == true) {
            Angel7RoomFragment.newOpenLiveInstance(
                bundleConfig.mode,
                bundleConfig.roomExt?.isHighPriorityMember == true
            )
        } else {
            Angel7RoomFragment.newInstance(
                bundleConfig?.roomId ?: 0L,
                bundleConfig?.liveId ?: 0L,
                bundleConfig?.mode ?: 0,
                bundleConfig?.roomExt,
                bundleConfig?.roomResponse
            )
        }
    }

    /**
     * Same branching as newAngel7RoomFragment, building a LiveRoomFragment.
     */
    @JvmStatic
    fun newLiveRoomFragment(bundleConfig: BundleConfig?): LiveRoomFragment {
        return if (bundleConfig?.isOpenLive == true) {
            LiveRoomFragment.newOpenLiveInstance(
                bundleConfig.mode, bundleConfig.roomExt?.isHighPriorityMember == true
            )
        } else {
            LiveRoomFragment.newInstance(
                bundleConfig?.roomId ?: 0L,
                bundleConfig?.liveId ?: 0L,
                bundleConfig?.mode ?: 0,
                bundleConfig?.roomExt,
                bundleConfig?.roomResponse
            )
        }
    }

    /**
     * Same branching, for a MatchmakingRoomFragment.
     */
    @JvmStatic
    fun newMatchmakingRoomFragment(bundleConfig: BundleConfig?): MatchmakingRoomFragment {
        return if (bundleConfig?.isOpenLive == true) {
            MatchmakingRoomFragment.newOpenLiveInstance(
                bundleConfig.mode, bundleConfig.roomExt?.isHighPriorityMember == true
            )
        } else {
            MatchmakingRoomFragment.newInstance(
                bundleConfig?.roomId ?: 0L,
                bundleConfig?.liveId ?: 0L,
                bundleConfig?.mode ?: 0,
                bundleConfig?.roomExt,
                bundleConfig?.roomResponse
            )
        }
    }

    /**
     * Same branching, for a RelationRoomFragment.
     */
    @JvmStatic
    fun newRelationRoomFragment(bundleConfig: BundleConfig?): RelationRoomFragment {
        return if (bundleConfig?.isOpenLive == true) {
            RelationRoomFragment.newOpenLiveInstance(
                bundleConfig.mode, bundleConfig.roomExt?.isHighPriorityMember == true
            )
        } else {
            RelationRoomFragment.newInstance(
                bundleConfig?.roomId ?: 0L,
                bundleConfig?.liveId ?: 0L,
                bundleConfig?.mode ?: 0,
                bundleConfig?.roomExt,
                bundleConfig?.roomResponse
            )
        }
    }

    data class Config(var debug: Boolean = false)

    /**
     * The defaults equal the factories' fallbacks, so BundleConfig() and a null config build the
     * same fragment.
     */
    data class BundleConfig(
        val roomId: Long = 0L,
        val liveId: Long = 0L,
        val mode: Int = 0,
        val isOpenLive: Boolean = false,
        val roomExt: EnterRoomExt? = null,
        val roomResponse: OpenLiveResponse? = null
    )
}
