/*
 * Subclass of a_2 with type argument Boolean; the injection calls its getType().
 */
package com.obrovan.core.uikit.component

import Uj.a_2

class BooleanTypeToken: a_2<Boolean>() {
}
