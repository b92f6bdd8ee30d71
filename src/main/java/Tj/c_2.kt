package Tj

/** The JSON name of a field (Gson's SerializedName). */
typealias c_2 = com.google.gson.annotations.SerializedName
