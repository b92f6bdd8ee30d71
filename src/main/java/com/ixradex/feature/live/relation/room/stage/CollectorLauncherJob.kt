package com.ixradex.feature.live.relation.room.stage

import animation.AnimationData
import animation.GiftAnimator
import image.loadUrlDrawable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each collector runs in its own child coroutine because collect suspends until its flow ends.
 * Called in sequence, the first collector would block every later one. All of them are children of
 * the receiver scope, so cancelling that scope stops them together.
 */
fun CoroutineScope.CollectorLauncherJob(fragment: LiveRelationStageFragment) {
    launch {
        RoomListCollector(fragment = fragment)
    }
    launch {
        RelationListCoroutine(fragment = fragment)
    }

    launch {
        fragment.mRoomViewModel.L1().collect {
            // Null emissions are skipped, so a null gift event never starts an animation.
            if (it != null) {
                val posFrom = fragment.mRoomViewModel.Y2(it.memberId)
                val posTo = fragment.mRoomViewModel.Y2(it.targetId)
                // Both images get the icon before the layout type is known, because which one is
                // animated depends on the sender's layout checked below.
                fragment.binding?.foregroundImage.loadUrlDrawable(it.giftIcon)
                fragment.binding?.backgroundImage.loadUrlDrawable(it.giftIcon)
                val posFromLayout = fragment.getMemberLayoutView(posFrom)
                val posToLayout = fragment.getMemberLayoutView(posTo)
                // A "video" sender animates the background image and an "audio" sender the
                // foreground one. Any other type, or no layout for the sender, plays nothing.
                if (posFromLayout?.second as String? == "video") {
                    GiftAnimator.play(
                        AnimationData(
                            posFromLayout, posToLayout, fragment.binding?.backgroundImage,
                            fragment.titleHeight()
                        )
                    )
                } else if (posFromLayout?.second as String? == "audio") {
                    GiftAnimator.play(
                        AnimationData(
                            posFromLayout, posToLayout, fragment.binding?.foregroundImage,
                            fragment.titleHeight()
                        )
                    )
                }
            }
        }
    }
    launch {
        LineEffectListCollector(fragment = fragment)
    }
    launch {
        SecondLineEffectStartCollector(fragment = fragment)
    }
    launch {
        SecondLineEffectStopCollector(fragment = fragment)
    }

    launch {
        ThirdLineEffectStartCollector(fragment = fragment)
    }
    launch {
        FourthLineEffectCollector(fragment = fragment)
    }
    launch {
        RoomStageStateCollector(fragment = fragment)
    }
    launch {
        EffectStateCollector(fragment = fragment)
    }
    launch {
        LineEffectOneCollector(fragment = fragment)
    }
    launch {
        LineEffectTwoClearCollector(fragment = fragment)
    }
    launch {
        LineEffectTwoCollector(fragment = fragment)
    }
    launch {
        LineEffectThreeClearCollector(fragment = fragment)
    }
    launch {
        LineEffectThreeCollector(fragment = fragment)
    }
    launch {
        LineEffectStopFirstFlowCoroutine(fragment = fragment)
    }
    launch {
        LineEffectPlayFirstFlowCoroutine(fragment = fragment)
    }
    launch {
        LineEffectStopSecondFlowCoroutine(fragment = fragment)
    }
    launch {
        LineEffectPlaySecondFlowCoroutine(fragment = fragment)
    }
    launch {
        LineEffectStopThirdFlowCoroutine(fragment = fragment)
    }
    launch {
        LineEffectPlayThirdFlowCoroutine(fragment = fragment)
    }
    launch {
        StageFlowJob22(fragment = fragment)
    }
    launch {
        PlayEffectFlowJob23(fragment = fragment)
    }
    launch {
        StopEffectFlowJob24(fragment = fragment)
    }
    launch {
        PlayEffectFlowJob25(fragment = fragment)
    }
    launch {
        StopEffectFlowJob26(fragment = fragment)
    }
    launch {
        PlayEffectFlowJob27(fragment = fragment)
    }
    launch {
        StopEffectFlowJob28(fragment = fragment)
    }
    launch {
        PlayEffectFlowJob29(fragment = fragment)
    }
    launch {
        // The emitted value is ignored, so every emission dismisses the effect.
        fragment.mViewModel.Y().collect { _ ->
            fragment.binding?.stageLineEffect9?.dismiss()
        }
    }
    launch {
        // The effect is given the fragment's lifecycleScope, not this receiver scope.
        fragment.mViewModel.O().collect { data ->
            fragment.binding?.stageLineEffect16?.playEffect(
                data.startEffectId, data.stayStillEffectId, fragment.lifecycleScope
            )
        }
    }
    launch {
        // As with Y above, any emission dismisses stageLineEffect16, whatever it carries.
        fragment.mViewModel.P().collect {
            fragment.binding?.stageLineEffect16?.dismiss()
        }
    }
    launch {
        LineEffectShowJob(fragment = fragment)
    }
    launch {
        LineEffectClearJob(fragment = fragment)
    }
    launch {
        LineEffectVideoShowJob(fragment = fragment)
    }
    launch {
        LineEffectPlayCollector(fragment = fragment)
    }
    launch {
        LineEffectStartCollector(fragment = fragment)
    }
    launch {
        LineEffectStopCollector(fragment = fragment)
    }
    launch {
        LineEffectSecondaryStartCollector(fragment = fragment)
    }
    launch {
        LineEffectSecondaryStopCollector(fragment = fragment)
    }
    launch {
        LineEffectThirdStartCollector(fragment = fragment)
    }
    launch {
        LineEffectThirdStopCollector(fragment = fragment)
    }
    launch {
        StartLineEffectCollector(fragment = fragment)
    }
    launch {
        StopLineEffectCollector(fragment = fragment)
    }
    launch {
        GameStartCollector(fragment = fragment)
    }
}
