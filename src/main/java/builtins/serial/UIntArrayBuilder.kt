/*
 * Growable unsigned-int buffer seeded with a full array, appended to at the end and returned as a
 * copy trimmed to the filled length.
 */
package builtins.serial

internal class UIntArrayBuilder(bufferWithData: xB.B_2) : lC.j0_2<xB.B_2>() {
    private var data: xB.B_2 = bufferWithData

    /**
     * The whole seed counts as filled, so appends go after its last element.
     */
    private var size: Int = xB.B_2.q(bufferWithData)

    init {
        b(10)
    }

    override fun d() = size

    override fun b(requiredCapacity: Int) {
        if (xB.B_2.q(data) < requiredCapacity) {
            data = data.copyOf(QB.n_2.d(requiredCapacity, xB.B_2.q(data) * 2))
        }
    }

    fun append(element: Int) {
        b()
        val position = d()
        size = position + 1
        // Size is bumped first, and the value is then written at the old end.
        xB.B_2.z(data, position, element)
    }

    override fun a(): xB.B_2 {
        return data.copyOf(d())
    }
}
