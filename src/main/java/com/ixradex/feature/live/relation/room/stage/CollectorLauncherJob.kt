/*
 * Starts every stage observer for a LiveRelationStageFragment as sibling coroutines in the
 * receiving scope, so they all run and are cancelled together with that scope. Each launch wraps
 * one collector, job object or inline flow collection that reads the fragment's view models and
 * updates views through its binding. The only shared state is the fragment itself, and no launch
 * is ordered before another, so no observer may rely on another having run first.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
import animation.AnimationData
import animation.GiftAnimator
import app.image.loadUrlDrawable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Calling this again on a live scope launches a second full set of these coroutines alongside the
 * first.
 */
fun CoroutineScope.CollectorLauncherJob(fragment: LiveRelationStageFragment) {
    // Each observer gets its own child coroutine, because a collect suspends for as long as its
    // flow keeps running and would otherwise hold back every later launch.
    launch {
        RoomListCollector(fragment = fragment).collect()
    }
    launch {
        // The trailing () calls invoke on the constructed object.
        RelationListCoroutine(fragment = fragment)()
    }

    launch {
        fragment.mRoomViewModel.friendGiftEffectFlow.collect {
            // Null emissions are skipped, so only a non-null gift effect starts an animation.
            if (it != null) {
                // The sender (memberId) and the receiver (targetId) are each resolved to a member
                // position, which then selects the views the gift moves between.
                val posFrom = fragment.mRoomViewModel.findMemberByUserId(it.memberId)
                val posTo = fragment.mRoomViewModel.findMemberByUserId(it.targetId)
                // The icon goes into both image views before the branch, so whichever view the
                // layout type picks already shows the gift.
                fragment.binding?.foregroundImage?.loadUrlDrawable(it.giftIcon)
                fragment.binding?.backgroundImage?.loadUrlDrawable(it.giftIcon)
                val posFromLayout = fragment.getMemberLayoutView(posFrom)
                val posToLayout = fragment.getMemberLayoutView(posTo)
                // The first value of the sender's layout pair picks the view: "video" animates
                // backgroundImage and "audio" animates foregroundImage. A null layout or any other
                // string plays nothing, while the receiver layout is passed on even when it is
                // null.
                if (posFromLayout?.first == "video") {
                    GiftAnimator.play(
                        AnimationData(
                            posFromLayout, posToLayout, fragment.binding?.backgroundImage,
                            fragment.titleHeight()
                        )
                    )
                } else if (posFromLayout?.first == "audio") {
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
        LineEffectListCollector(fragment = fragment).collect()
    }
    launch {
        SecondLineEffectStartCollector(fragment = fragment).collectSecondLineEffectStart()
    }
    launch {
        SecondLineEffectStopCollector(fragment = fragment).collectSecondLineEffectStop()
    }

    launch {
        ThirdLineEffectStartCollector(fragment = fragment).collectThirdLineEffectStart()
    }
    launch {
        ThirdLineEffectStopCollector(fragment = fragment).collectThirdLineEffectStop()
    }
    launch {
        RoomStageStateCollector(fragment = fragment).collect()
    }
    launch {
        EffectStateCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectOneCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectTwoClearCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectTwoCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectThreeClearCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectThreeCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectStopFirstFlowCoroutine(fragment = fragment)()
    }
    launch {
        LineEffectPlayFirstFlowCoroutine(fragment = fragment)()
    }
    launch {
        LineEffectStopSecondFlowCoroutine(fragment = fragment)()
    }
    launch {
        LineEffectPlaySecondFlowCoroutine(fragment = fragment)()
    }
    launch {
        LineEffectStopThirdFlowCoroutine(fragment = fragment)()
    }
    launch {
        LineEffectPlayThirdFlowCoroutine(fragment = fragment)()
    }
    launch {
        StageFlowJob22(fragment = fragment).run()
    }
    launch {
        PlayEffectFlowJob23(fragment = fragment).run()
    }
    launch {
        StopEffectFlowJob24(fragment = fragment).run()
    }
    launch {
        PlayEffectFlowJob25(fragment = fragment).run()
    }
    launch {
        StopEffectFlowJob26(fragment = fragment).run()
    }
    launch {
        PlayEffectFlowJob27(fragment = fragment).run()
    }
    launch {
        StopEffectFlowJob28(fragment = fragment).run()
    }
    launch {
        PlayEffectFlowJob29(fragment = fragment).run()
    }
    launch {
        // Every emission dismisses the effect, and the emitted value is ignored.
        fragment.mViewModel.slot09Disconnected.collect { _ ->
            fragment.binding?.stageLineEffect9?.dismiss()
        }
    }
    launch {
        // Nulls are dropped, and playback receives the fragment's lifecycleScope instead of this
        // scope.
        fragment.mViewModel.slot19Connected.filterNotNull().collect { data ->
            fragment.binding?.stageLineEffect16?.playEffect(
                data.startEffectId, data.stayStillEffectId, fragment.lifecycleScope
            )
        }
    }
    launch {
        // Both connect and disconnect for slot 19 act on stageLineEffect16.
        fragment.mViewModel.slot19Disconnected.collect {
            fragment.binding?.stageLineEffect16?.dismiss()
        }
    }
    launch {
        // Unlike its neighbours, nothing is collected or run on the result here, so any work
        // happens inside the call itself.
        LineEffectShowJob(fragment = fragment)
    }
    launch {
        LineEffectClearJob(fragment = fragment)
    }
    launch {
        LineEffectVideoShowJob(fragment = fragment)
    }
    launch {
        LineEffectPlayCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectStartCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectStopCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectSecondaryStartCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectSecondaryStopCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectThirdStartCollector(fragment = fragment).collect()
    }
    launch {
        LineEffectThirdStopCollector(fragment = fragment).collect()
    }
    launch {
        StartLineEffectCollector(fragment = fragment).collectStartLineEffect()
    }
    launch {
        StopLineEffectCollector(fragment = fragment).collectStopLineEffect()
    }
    launch {
        GameStartCollector(fragment = fragment).collectGameStart()
    }
}
