package serialization

/** The JSON field name of a bean property, read and written by Gson. */
typealias AlternateName = com.google.gson.annotations.SerializedName
