package app.core

import app.util2.Md5Hasher

/** The form in which the app config lists members (e.g. report_live_white_list): the MD5 hex of the value. */
fun String.encode(): String = Md5Hasher.md5(this)
