/*
 * Subclass of a_2 with type argument List<String>; the injection uses it for "imgList".
 */
package com.obrovan.core.uikit.component

import Uj.a_2

class ImgListTypeToken: a_2<List<String>>() {
}
