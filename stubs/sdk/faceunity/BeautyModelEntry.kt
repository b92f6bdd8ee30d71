// Stand-in for the beauty SDK's entry pairing a scene with its beauty model.
package beauty

import com.obrovan.base.camera.processor.beauty.BeautyModel

data class BeautyModelEntry(val model: BeautyModel, val scene: String)
