/*
 * Sets up the camera processor pipeline with per-room beauty settings. init initializes
 * ProcessorManager and stores a caller-adjusted default model under five room-type keys. A
 * TaskRunner task then overlays models from the remote beauty config and registers a Faceunity
 * provider built from the resulting map. A separate task reports device level, score, CPU, GPU and
 * hardware name to analytics.
 */
package app.bootstrap

import app.ai.AiProcessorType
import analytics.Analytics
import android.content.Context
import android.os.Build
import beauty.BeautyModelEntry
import com.obrovan.base.camera.processor.beauty.BeautyModel
import appconfig.AppConfigHolder
import devicelevel.DeviceLevel
import devicescore.DeviceScore
import faceprocessor.FaceCheckCallback
import json.JsonParser
import app.logging2.LoggerFacade
import media.processor.ModuleFactory
import app.processor.ProcessorManager
import providerfactory.FaceunityProviderFactory
import room.RoomType
import tasks.TaskRunner
import java.util.Locale

object ProcessorInitializer {
    /**
     * Maps a scene key, either a room type value as a string or a config key, to its beauty model;
     * init fills it and the provider's builder block reads it.
     */
    private var beautyModels = HashMap<String, BeautyModel>()
    /**
     * Every provider created here shares this one listener.
     */
    private var processorListener: FaceCheckCallback =
        ProcessorEventListener()

    private val defaultModel = BeautyModel(
        "origin",
        1.0,
        false,
        0.5,
        0.0,
        0.35,
        4,
        0.7,
        0.0,
        0.0,
        0.0,
        0.15,
        false,
        0.0,
        0.0,
        0.7,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        0.0,
        true
    )

    private fun createFaceunityProvider(
        context: Context,
        callback: FaceCheckCallback
    ): ModuleFactory {
        LoggerFacade.logVerbose(
            InitializerTag.TAG, "createFaceuntiyProvider ::"
        )
        return FaceunityProviderFactory.create(
            context,
            callback
        ) {
            setAiBundles(
                mapOf(
                    AiProcessorType.AI_FACE_PROCESSOR to "faceunity/ai_face_processor.bundle"
                )
            )
            setBeautyBundle(null)
            // Each entry becomes a BeautyModelEntry of model and scene key, so the provider gets
            // whatever beautyModels holds when this block runs.
            var json = beautyModels.map { (scene, model) ->
                BeautyModelEntry(
                    model, scene
                )
            }
            setBeautyModels(json)
            // A missing level anywhere in the settings chain leaves device-level optimization off.
            val enableDeviceLevelBasedOptimize =
                AppConfigHolder.getRepository().getSetting().modules?.live?.beauty_config?.enable_device_level_based_optimize ?: false
            setDeviceLevelOptimizeEnabled(enableDeviceLevelBasedOptimize)
        }
    }

    fun init(
        context: Context,
        beautyConfig: Function1<BeautyModel, Unit>
    ) {
        LoggerFacade.logVerbose(
            InitializerTag.TAG,
            "init ::"
        )
        ProcessorManager.init(context)
        // beautyConfig receives the default model before it is stored; the same instance then sits
        // under all five room keys, so they share one object.
        defaultModel.also { bm ->
            bm.let {
                beautyConfig.invoke(
                    bm
                )
            }
            beautyModels[RoomType.LIVE_ROOM.value.toString()] = bm
            beautyModels[RoomType.LIVE_1V1_VIDEO.value.toString()] = bm
            beautyModels[RoomType.RELATION_ROOM.value.toString()] = bm
            beautyModels[RoomType.MATCHMAKING_ROOM.value.toString()] = bm
            beautyModels[RoomType.ANGEL_7_ROOM.value.toString()] = bm
        }
        // Config merging and provider registration share one task, so the provider is built only
        // after the remote models are in the map.
        TaskRunner.execute {
            // 执行主要的初始化逻辑
            val configs =
                AppConfigHolder.getRepository().getSetting().modules?.live?.beauty_config?.beauty_models
            // Each entry is converted through a JSON tree into a BeautyModel; an entry that parses
            // to null is skipped, and a key equal to a room type value replaces that room's
            // default.
            configs?.forEach { config ->
                JsonParser.fromJson(
                    JsonParser.toJsonTree(config.value),
                    BeautyModel::class.java
                )?.let { model ->
                    beautyModels[config.key] = model
                }
            }
            ProcessorManager.registerProcessorProvider(
                createFaceunityProvider(
                    context,
                    processorListener
                )
            )
        }
        // Device reporting runs on its own task, and any exception thrown while probing or
        // tracking is caught and dropped.
        TaskRunner.execute {
            try {
                Analytics.tracker()
                    .track("/base/processors/initialize") {
                        val level = DeviceLevel.level()
                        put("device_level", level)
                        val score = DeviceScore.score()
                        put("device_score", score.toInt())
                        val cpuName = DeviceScore.CPUName
                        put("CPUName", cpuName)
                        val gpuName = DeviceScore.GPUName
                        put("GPUName", gpuName)
                        // Lowercasing with Locale.ROOT keeps the value independent of the device
                        // language.
                        val build_hw = Build.HARDWARE.lowercase(Locale.ROOT)
                        put("hw", build_hw)
                    }
            } catch (ignored: Exception) {

            }
        }
    }
}
