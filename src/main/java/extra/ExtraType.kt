package extra

/** How an injected extra is read from an intent or fragment arguments. */
enum class ExtraType {
    /** Picked from the parameter's class: a Bundle, a simple type, else JSON. */
    AUTO,
    PRIMITIVE,
    JSON,
    SERIALIZABLE,
    PARCELABLE,
    PARCELABLE_LIST
}
