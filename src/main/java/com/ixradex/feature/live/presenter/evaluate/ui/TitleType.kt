package com.ixradex.feature.live.presenter.evaluate.ui

import Uj.a_2

/**
 * Its type is handed to the resolver when reading "title".
 */
class TitleType : a_2<String>()
