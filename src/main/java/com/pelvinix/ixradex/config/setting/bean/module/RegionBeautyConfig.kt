package com.pelvinix.ixradex.config.setting.bean.module

import entity.MediaEntityBase

/**
 * Every field falls back to its default here when absent. Most levels are fractional Doubles,
 * while heavyBlur, faceShape and blurType are integer settings.
 */
class RegionBeautyConfig : MediaEntityBase() {

    /**
     * Makeup starts off, with makeUpLevel at 0.0.
     */
    var enableMakeUp: Boolean = false
    var makeUpLevel: Double = 0.0
    //美型-滤镜程度
    var makeUpFilterLevel: Double = 0.0
    //美型-额头程度
    var intensityForehead: Double = 0.0
    //美型-发际
    var hairLine: Double = 0.0
    //美型-鼻子
    var intensityNose: Double = 0.15
    //美型-下巴
    var intensityChin: Double = 0.0

    var deformZoomMouth : Double = 0.0

    //美牙
    var toothWhiten: Double = 0.0
    var eyeBright: Double = 0.0
    //重磨皮
    var heavyBlur : Int = 0



    //磨皮等级 默认0.5
    var blurLevel: Double = 0.5
    //美白等级 默认 0.35
    var colorLevel: Double  = 0.35
    //红润等级 默认 0.5
    var redLevel: Double = 0.5

    /**
     * intensityEyeCircle shares the 0.15 default of intensityNose and eyeEnlarging.
     */
    var intensityEyeCircle: Double = 0.15
    //大眼等级，默认 0.15
    var eyeEnlarging: Double = 0.15
    //锐化等级，默认 0.7
    var sharpen: Double = 0.7
    //瘦脸等级，默认 0.35
    var cheekThinning: Double = 0.35
    //非皮肤区域模糊程度，默认 0.5
    var nonskinBlurScale: Double = 0.5

    //去黑眼圈等级，默认 0.5
    var removePouchStrength: Double = 0.5
    //去法令纹等级，默认 0.5
    var removeNasolabialFoldsStrength: Double = 0.5
    //美颜开关
    var enableBeauty: Boolean = true
    //滤镜名称
    var filterName: String? = "origin"
    //滤镜浓度 默认1.0
    var filterLevel: Double = 1.0
    //大脸等级 默认 0.7
    var faceShapeLevel : Double = 0.7
    //动态脸型 默认 4
    var faceShape : Int = 4

    //磨皮算法 默认2
    var blurType: Int = 2
}
