/*
 * Gives Gson a type token for Int.
 */
package com.cynovo.ixradex.feature.member.follow

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
