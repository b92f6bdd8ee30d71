package com.obrovan.gift_panel.quadelio.ui

import com.google.gson.reflect.TypeToken
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember

/**
 * The subclass makes the QuadeLioMember type readable at runtime.
 */
class QuadeLioMemberTypeToken : TypeToken<QuadeLioMember>()
