/*
 * Copies values from a VariableResolver into the fields of a GameViewFragment, one key at a time.
 * Each lookup passes the key, a Gson TypeToken type, the matching KClass and ExtraType.AUTO, then
 * casts the result to the expected nullable type. A field is written only when both the resolved
 * value and the cast target are non-null, so keys with no value leave the fragment's defaults in
 * place. The keys are independent, so their order does not matter.
 */
package com.obrovan.core.game.ui

import app.state.ComponentType

import app.variables.VariableResolver

import injection.BaseInjection

import extra.ExtraType

import com.google.gson.reflect.TypeToken

import androidx.annotation.Keep

import com.obrovan.core.game.GameModule

@Keep
class GameViewFragmentInjection : BaseInjection<GameViewFragment>() {

    /**
     * Tells the injection framework that the target is a fragment.
     */
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // The safe cast gives null for any target that is not a GameViewFragment; the lookups
        // still run, but every assignment below is then skipped.
        val component = target as? GameViewFragment
        val extraType = object : TypeToken<String>() {}.type
        // Describes String just as extraType does; it is used for the game_room_id lookup.
        val interceptType = object : TypeToken<String>() {}.type
        // The unchecked `as String?` cast throws ClassCastException if the resolver returns a
        // non-String value, while a null result just skips the assignment.
        val gameIdValue =
            injector.getVariable(
                this,
                component,
                "game_id",
                extraType,
                String::class,
                ExtraType.AUTO
            ) as String?
        if (gameIdValue != null && component != null) component.gameId = gameIdValue
        val gameRoomIdValue =
            injector.getVariable(
                this,
                component,
                "game_room_id",
                interceptType,
                String::class,
                ExtraType.AUTO
            ) as String?
        if (gameRoomIdValue != null && component != null) component.gameRoomId =
            gameRoomIdValue

        // Generic type for the nested GameModule.OperateUiSeat, so the resolver can build that
        // type rather than a String or Boolean.
        val extraTypeOperateUiSeat = object : TypeToken<GameModule.OperateUiSeat>() {}.type
        val uiSeatValue =
            injector.getVariable(
                this,
                component,
                "game_operate_ui",
                extraTypeOperateUiSeat,
                GameModule.OperateUiSeat::class,
                ExtraType.AUTO
            ) as GameModule.OperateUiSeat?
        if (uiSeatValue != null && component != null) component.operateUiSeat =
            uiSeatValue

        // Boolean values come back boxed; a null result leaves mIsOnMic at its current value
        // instead of forcing false.
        val extraTypeOnMic = object : TypeToken<Boolean>() {}.type
        val onMicValue =
            injector.getVariable(
                this,
                component,
                "game_on_mic",
                extraTypeOnMic,
                Boolean::class,
                ExtraType.AUTO
            ) as Boolean?
        if (onMicValue != null && component != null) component.mIsOnMic =
            onMicValue

        val extraTypeMicState = object : TypeToken<Boolean>() {}.type
        val micStateValue =
            injector.getVariable(
                this,
                component,
                "game_intercept_mic",
                extraTypeMicState,
                Boolean::class,
                ExtraType.AUTO
            ) as Boolean?
        if (micStateValue != null && component != null) component.mInterceptMicState =
            micStateValue

        val extraTypeGameSource = object : TypeToken<String>() {}.type
        val gameSource = injector.getVariable(
            this,
            component,
            "game_source",
            extraTypeGameSource,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (gameSource != null && component != null) component.mGameSource =
            gameSource

        val extraTypeIsGameOwner = object : TypeToken<Boolean>() {}.type
        val isGameOwner =
            injector.getVariable(
                this,
                component,
                "is_game_owner",
                extraTypeIsGameOwner,
                Boolean::class,
                ExtraType.AUTO
            ) as Boolean?
        if (isGameOwner != null && component != null) component.mIsGameOwner =
            isGameOwner

        val extraTypeHostAutoInGame = object : TypeToken<Boolean>() {}.type
        // The key is passed exactly as written, including its upper-case suffix.
        val hostAutoInGame =
            injector.getVariable(
                this,
                component,
                "host_auto_in_GAME",
                extraTypeHostAutoInGame,
                Boolean::class,
                ExtraType.AUTO
            ) as Boolean?
        if (hostAutoInGame != null && component != null) component.mHostAutoInGame =
            hostAutoInGame
    }
}
