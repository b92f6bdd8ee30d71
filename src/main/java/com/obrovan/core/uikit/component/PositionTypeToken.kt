/*
 * Subclass of a_2 with type argument Int; the injection uses it for "position".
 */
package com.obrovan.core.uikit.component

import Uj.a_2

class PositionTypeToken: a_2<Int>() {
}
