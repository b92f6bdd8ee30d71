/*
 * Copies three extras, keyed key_live_id, key_room_id and key_mode, from a VariableResolver into a
 * LiveSignDialogFragment's mLiveId, mRoomId and mMode. Each lookup passes the key, a type token
 * and the expected class with ExtraType.AUTO, then casts the result. A field is written only when
 * both the value and the fragment are non-null, so absent extras leave the field's existing value
 * untouched.
 */
package com.ixradex.feature.live.room.ui

import app.state.ComponentType

import injection.BaseInjection

import app.variables.VariableResolver

import extra.ExtraType

import Uj.a_2

import androidx.annotation.Keep

@Keep
class LiveSignDialogFragmentInjection : BaseInjection<LiveSignDialogFragment>() {
    override fun getType() = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // A target of any other type becomes null here, so no field is written.
        val fragment = (target as? LiveSignDialogFragment)
        //-----------inject extra: mLiveId--------------
        run {
            val o = injector.getVariable<Any>(
                this, fragment, "key_live_id",
                LiveIdTypeToken().getType(), String::class, ExtraType.AUTO
            )
            // A non-null value that is not a String makes this cast throw.
            val actual = o as String?
            if (actual != null && fragment != null) {
                fragment.mLiveId = actual
            }
        }
        //-----------inject extra: mRoomId--------------
        run {
            val o = injector.getVariable<Any>(
                this, fragment, "key_room_id",
                RoomIdTypeToken().getType(), String::class, ExtraType.AUTO
            )
            val actual = o as String?
            if (actual != null && fragment != null) {
                fragment.mRoomId = actual
            }
        }
        //-----------inject extra: mMode--------------
        run {
            val o = injector.getVariable<Any>(
                this, fragment, "key_mode",
                ModeTypeToken().getType(), Int::class, ExtraType.AUTO
            )
            val actual = o as Int?
            if (actual != null && fragment != null) {
                fragment.mMode = actual
            }
        }
    }

    /**
     * Each token subclass fixes the type argument of a_2; a new instance supplies getType() for
     * one lookup.
     */
    class LiveIdTypeToken : a_2<String>() {

    }

    class RoomIdTypeToken : a_2<String>() {

    }

    class ModeTypeToken : a_2<Int>() {

    }
}
