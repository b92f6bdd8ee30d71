package com.obrovan.gift_panel.quadelio.ui

import com.google.gson.reflect.TypeToken
import quadelio.model.QuadeLioParams

/**
 * The subclass makes the QuadeLioParams type readable at runtime.
 */
class GiftSceneTypeToken : TypeToken<QuadeLioParams>()
