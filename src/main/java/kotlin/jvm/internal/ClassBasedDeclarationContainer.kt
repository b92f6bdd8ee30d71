package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

/**
 * Represents a Kotlin-specific entity that has an associated Java class.
 */
public interface ClassBasedDeclarationContainer : KDeclarationContainer {
    /**
     * Returns the Java class associated with `this` object.
     */
    public val jClass: Class<*>
}
