package com.obrovan.gift_panel.quadelio.ui

import Uj.a_2
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember

/**
 * Its type is the declared type passed for the "target" lookup.
 */
class QuadeLioMemberTypeToken : a_2<QuadeLioMember>()
