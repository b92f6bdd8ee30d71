// Stand-in for the beauty SDK's model of one scene: its parameters in the order the SDK takes them.
// The stand-in processor draws nothing with them, so it only holds them.
package com.obrovan.base.camera.processor.beauty

class BeautyModel(vararg val params: Any)
