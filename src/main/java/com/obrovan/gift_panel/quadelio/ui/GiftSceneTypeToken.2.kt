package com.obrovan.gift_panel.quadelio.ui

import Uj.a_2
import quadelio.model.QuadeLioParams

/**
 * Its type is the declared type passed for the "gift_scene" lookup.
 */
class GiftSceneTypeToken : a_2<QuadeLioParams>()
