/*
 * Reports processor lifecycle events to analytics and the debug log. Most callbacks build an event
 * path from the state's scene, using unknown when the scene is blank, then add event-specific
 * fields, the state's code and message, and finally every entry of state.extras. Item loads also
 * feed an APM metric, while bundle loads, item loads and model migrations are written to the debug
 * log under InitializerTag.TAG.
 */
package app.bootstrap

import analytics.Analytics
import android.graphics.Point
import android.graphics.RectF
import faceprocessor.FaceCheckCallback
import faceprocessor.ProcessorState
import app.logging2.LoggerFacade

/**
 * ProcessorInitializer passes an instance of this to the Faceunity provider; it keeps no state of
 * its own.
 */
class ProcessorEventListener: FaceCheckCallback {
    override fun onFaceInfoChanged(
        faceOutPutRatioSize: Point,
        faceCount: Int,
        rotatedFaceRect: RectF,
        width: Int,
        height: Int
    ) {
        // Adds nothing beyond the interface's default handling of face geometry updates.
        super.onFaceInfoChanged(faceOutPutRatioSize, faceCount, rotatedFaceRect, width, height)
    }

    override fun onLoadExtraBundle(
        type: String,
        path: String,
        md5: String,
        expectedMd5: String,
        state: ProcessorState
    ) {
        // The scene picks the path segment: a blank or whitespace-only scene yields
        // /base/processors/unknown/load_bundle, while scene live yields
        // /base/processors/live/load_bundle.
        Analytics.tracker()
            .track(
                "/base/processors/${if (state.scene.isBlank()) "unknown" else state.scene}/load_bundle"
            ) {
                put("type", type)
                put("path", path)
                put("md5", md5)
                put("expected_md5", expectedMd5)
                put("code", state.code.toString())
                put("msg", state.message)
                // Extras are put last, after the fixed fields, so they ride in the same event.
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
        LoggerFacade.logDebug(
            InitializerTag.TAG,
            "onLoadExtraBundle :: code = ${state.code} , msg = ${state.message} , scence_type = ${state.scene}"
        )
    }

    override fun onUnloadItem(giftId: Int, url: String, state: ProcessorState) {
        Analytics.tracker()
            .track(
                "/base/processors/${if (state.scene.isBlank()) "unknown" else state.scene}/unload_item"
            ) {
                // Ids are sent as strings, e.g. giftId 42 becomes "42".
                put("id", giftId.toString())
                put("url", url)
                put("code", state.code.toString())
                put("msg", state.message)
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
    }

    override fun onClearItem(state: ProcessorState) {
        Analytics.tracker()
            .track(
                "/base/processors/${if (state.scene.isBlank()) "unknown" else state.scene}/clear_item"
            ) {
                put("code", state.code.toString())
                put("msg", state.message)
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
    }

    override fun onDestroy(state: ProcessorState) {
        Analytics.tracker()
            .track(
                "/base/processors/${if (state.scene.isBlank()) "unknown" else state.scene}/destroy"
            ) {
                put("code", state.code.toString())
                put("msg", state.message)
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
    }

    override fun onLoadItem(giftId: Int, url: String, state: ProcessorState) {
        Analytics.tracker()
            .track(
                "/base/processors/${if (state.scene.isBlank()) "unknown" else state.scene}/load_item"
            ) {
                put("id", giftId.toString())
                put("url", url)
                put("code", state.code.toString())
                put("msg", state.message)
                // Only item loads carry the gift uuid, in both the analytics event and the APM
                // metric.
                put("gift_uuid", state.giftUuid)
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
        // The APM status collapses the code to two values: code 0 reports "0", and any other code,
        // such as -1 or 5, reports "1"; the exact code still goes in the code field.
        Analytics.apmMonitor()
            .trackApmMonitor(
                "faceu_monitor",
                "load_item_code",
                if (state.code == 0) {
                    "0"
                } else {
                    "1"
                }
            ) {
                put("gift_id", giftId.toString())
                put("code", state.code.toString())
                put("msg", state.message)
                // Here the scene is a field rather than part of a path, and the id key is gift_id,
                // not id.
                put("scene", state.scene)
                put("gift_uuid", state.giftUuid)
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
        LoggerFacade.logDebug(
            InitializerTag.TAG,
            "onLoadItem  :: url = $url , code = ${state.code} , msg = ${state.message} , scence_type = ${state.scene}"
        )
    }

    /**
     * Migrations are only logged; no analytics event is sent.
     */
    override fun onMigrateModel(scenario: String) {
        LoggerFacade.logDebug(
            InitializerTag.TAG,
            "migrateModel :: scenario = $scenario"
        )
    }

    /**
     * The operation flag becomes part of the path, e.g. scene live with operation false tracks
     * /base/processors/live/operate_false.
     */
    override fun onOperate(operation: Boolean, state: ProcessorState) {
        Analytics.tracker()
            .track(
                "/base/processors/${if (state.scene.isBlank()) "unknown" else state.scene}/operate_$operation"
            ) {
                put("code", state.code.toString())
                put("msg", state.message)
                state.extras.forEach {
                    put(it.key, it.value)
                }
            }
    }
}
