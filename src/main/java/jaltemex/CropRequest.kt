package jaltemex

/**
 * 用于构建图片裁切请求
 * @param input 用于剪切的图片url或者uri达标
 * @param output 剪切完成后的图片存放目标地址
 * @param init 一个空实现的{@link CropOptionsBuilder}
 */
fun createCropRequest(
    input: String,
    output: String,
    init: CropOptionsBuilder.() -> Unit,
): CropOptions {
    // init runs on a fresh builder, so anything it leaves unset keeps the builder defaults: PNG,
    // quality 100, and 0 for the rest.
    val options = CropOptionsBuilder(input, output)
    return options.apply(init).build()
}
