/*
 * Subclass of a_2 with type argument List<Uri?>; the injection uses it for "imgUriList".
 */
package com.obrovan.core.uikit.component

import Uj.a_2
import android.net.Uri

class ImgUriListTypeToken: a_2<List<Uri?>>() {
}
