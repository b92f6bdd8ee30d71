/*
 * Represents a package by its Java class. Equality and hashing use only jClass, so moduleName is
 * ignored when comparing. toString states that reflection is unavailable.
 */
package kotlin.jvm.internal

/**
 * Represents a Kotlin package.
 */
public class PackageReference(public override val jClass: Class<*>, public val moduleName: String) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?): Boolean =
        other is PackageReference && jClass == other.jClass

    override fun hashCode(): Int =
        jClass.hashCode()

    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"
}
