/*
 * Decides what b() returns from the Android SDK level, which is read once by reflection. When the
 * level can't be read, the code is treated as running on a platform that is new enough.
 */
package app.compat2

import OB.c_2

open class PlatformCompat : GB.a_2() {

	override fun b(): c_2 {
		return if (isApiLevelAtLeast(34)) {
			PB.a_2()
		} else {
			super.b()
		}
	}

	// An unknown SDK level counts as new enough
	fun isApiLevelAtLeast(level: Int): Boolean {
		// Example: with sdkInt 33, level 34 gives false; with sdkInt null, any level gives true.
		return BuildVersion.sdkInt?.let { it >= level } ?: true
	}

	object BuildVersion {
		@JvmField
		val sdkInt: Int? = runCatching {
			val versionClass = Class.forName("android.os.Build\$VERSION")
			val field = versionClass.getField("SDK_INT")
			field.get(null) as? Int
		}.getOrNull()?.takeIf { it > 0 }
	}
}
