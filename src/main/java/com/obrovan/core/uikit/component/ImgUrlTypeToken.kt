/*
 * Subclass of a_2 with type argument String; the injection uses it for "imgurl".
 */
package com.obrovan.core.uikit.component

import Uj.a_2

class ImgUrlTypeToken: a_2<String>() {
}
