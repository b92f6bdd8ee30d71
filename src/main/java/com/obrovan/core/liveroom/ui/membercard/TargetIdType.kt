/*
 * Fixes a_2's type argument to String; its type value keys the target_id lookup in the dialog
 * injection.
 */
package com.obrovan.core.liveroom.ui.membercard

import Uj.a_2

public class TargetIdType : a_2<String>()
