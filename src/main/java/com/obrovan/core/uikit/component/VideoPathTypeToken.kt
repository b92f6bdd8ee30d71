package com.obrovan.core.uikit.component

import Uj.a_2

/**
 * Its getType() result is passed as the type for the "video_path" lookup.
 */
class VideoPathTypeToken: a_2<String>() {
}
