package builtins.serial

import kC.e_2
import kC.f_2

/**
 * The serializer for [xB.y_2] values, read and written as a single byte.
 */
public object UByteSerializer : hC.b_2<xB.y_2> {
    /**
     * The serial name is "kotlin.UByte", and both directions below use this same descriptor.
     */
    override val descriptor: jC.f_2 = builtins.serial.F_2.a("kotlin.UByte", iC.a_2.s(kotlin.jvm.internal.e_2.a))

    override fun deserialize(decoder: e_2): xB.y_2 = xB.y_2(decoder.o(descriptor).G())
    override fun serialize(encoder: f_2, value: xB.y_2) = encoder.i(descriptor).f(value.f())
}
