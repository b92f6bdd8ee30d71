package faceprocessor

import android.graphics.Point
import android.graphics.RectF

/**
 * Receives the face processor's events: the faces found in each frame, and the loading of its
 * bundles and gift items. Every method has an empty default, so listeners override what they use.
 */
interface FaceCheckCallback {

    /** A frame was checked: its resolution and orientation, the face box, and how many faces it holds. */
    fun onFaceInfoChanged(resolution: Point, orientation: Int, faceRect: RectF, index: Int, faceCount: Int) {}

    fun onLoadExtraBundle(type: String, path: String, md5: String, expectedMd5: String, state: ProcessorState) {}

    fun onLoadItem(giftId: Int, url: String, state: ProcessorState) {}

    fun onUnloadItem(giftId: Int, url: String, state: ProcessorState) {}

    fun onClearItem(state: ProcessorState) {}

    fun onDestroy(state: ProcessorState) {}

    fun onMigrateModel(scenario: String) {}

    fun onOperate(operation: Boolean, state: ProcessorState) {}
}
