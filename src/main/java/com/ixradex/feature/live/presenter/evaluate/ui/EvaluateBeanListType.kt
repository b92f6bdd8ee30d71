/*
 * Supplies the list type used to parse commentJson into EvaluateBean items.
 */
package com.ixradex.feature.live.presenter.evaluate.ui

import Uj.a_2
import com.ixradex.feature.live.presenter.evaluate.bean.EvaluateBean

class EvaluateBeanListType : a_2<List<EvaluateBean>>()
