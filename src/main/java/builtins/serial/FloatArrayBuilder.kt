/*
 * Growable float buffer seeded with an array counted as fully filled. Values are appended at the
 * end, and a copy trimmed to the filled length is returned.
 */
package builtins.serial

internal class FloatArrayBuilder(bufferWithData: FloatArray) : lC.j0_2<FloatArray>() {
    private var data: FloatArray = bufferWithData
    private var size: Int = bufferWithData.size

    /**
     * Reserves room for at least 10, so a 3-element seed is recopied at once while size stays 3.
     */
    init {
        b(10)
    }

    override fun d(): Int = size

    override fun b(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            data = data.copyOf(QB.n_2.d(requiredCapacity, data.size * 2))
        }
    }

    public fun append(element: Float) {
        b()
        val position = d()
        size = position + 1
        data[position] = element
    }

    /**
     * Trims the spare capacity so the result holds only appended values.
     */
    override fun a(): FloatArray = data.copyOf(d())
}
