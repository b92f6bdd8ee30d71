package app.common

import codec.StringCodec

/** A member id as the id text the logs carry (codec.StringCodec). */
fun String.encrypt(): String = StringCodec.encode(this)
