package com.cynovo.ixradex.feature.member.follow

import reflect.CapturedType

/**
 * Captures Int as the type argument for VariableResolver lookups.
 */
class IntegerTypeToken : CapturedType<Int>()
