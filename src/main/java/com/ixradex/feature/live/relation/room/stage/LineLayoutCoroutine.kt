/*
 * Sets up every stage line in one pass by calling fragment.line with two anchor views, the effect
 * view named after that pair, and a float that is the same for each group. The float is 1.5f for
 * the ten virtual-line-to-frame pairs, 1f for the seven frame-to-frame pairs, and 0.6f for the
 * three container pairs. Despite its name it is a plain non-suspending function, so all twenty
 * calls run in order on the caller's thread.
 */
package com.ixradex.feature.live.relation.room.stage

import app.live.layout.LiveRelationStageBinding

/** 设置线条位置 */
internal fun LineLayoutCoroutine(
    fragment: LiveRelationStageFragment,
    binding: LiveRelationStageBinding,
) {
    // 用户-插槽 线条
    fragment.line(binding.presenterVirtualLine1, binding.framePresenterAudio1, binding.liveRelationLineEffectVideo1Audio1, 1.5f)
    fragment.line(binding.presenterVirtualLine2, binding.framePresenterAudio2, binding.liveRelationLineEffectVideo1Audio2, 1.5f)
    fragment.line(binding.presenterVirtualLine3, binding.framePresenterAudio3, binding.liveRelationLineEffectVideo1Audio3, 1.5f)
    fragment.line(binding.presenterVirtualLine4, binding.framePresenterAudio4, binding.liveRelationLineEffectVideo1Audio4, 1.5f)
    fragment.line(binding.presenterVirtualLine5, binding.framePresenterAudio5, binding.liveRelationLineEffectVideo1Audio5, 1.5f)
    // Audio10 follows Audio5 here, which matches the Audio5-to-Audio10 frame link further down.
    fragment.line(binding.presenterVirtualLine10, binding.framePresenterAudio10, binding.liveRelationLineEffectVideo1Audio10, 1.5f)
    // From here the lines use the guestVideo2 and guestVideo3 virtual lines, and each one is tied
    // to its own guest frame.
    fragment.line(binding.guestVideo2VirtualLine6, binding.frameGuest2Audio6, binding.liveRelationLineEffectVideo2Audio6, 1.5f)
    fragment.line(binding.guestVideo2VirtualLine7, binding.frameGuest2Audio7, binding.liveRelationLineEffectVideo2Audio7, 1.5f)
    fragment.line(binding.guestVideo3VirtualLine8, binding.frameGuest3Audio8, binding.liveRelationLineEffectVideo3Audio8, 1.5f)
    fragment.line(binding.guestVideo3VirtualLine9, binding.frameGuest3Audio9, binding.liveRelationLineEffectVideo3Audio9, 1.5f)
    // 插槽之间的线条
    fragment.line(binding.framePresenterAudio1, binding.framePresenterAudio2, binding.liveRelationLineEffectAudio1Audio2, 1f)
    fragment.line(binding.framePresenterAudio2, binding.framePresenterAudio3, binding.liveRelationLineEffectAudio2Audio3, 1f)
    fragment.line(binding.framePresenterAudio3, binding.framePresenterAudio4, binding.liveRelationLineEffectAudio3Audio4, 1f)
    fragment.line(binding.framePresenterAudio4, binding.framePresenterAudio5, binding.liveRelationLineEffectAudio4Audio5, 1f)
    // Closes the presenter chain 1-2-3-4-5-10, so each adjacent pair of those frames gets exactly
    // one line.
    fragment.line(binding.framePresenterAudio5, binding.framePresenterAudio10, binding.liveRelationLineEffectAudio5Audio10, 1f)
    fragment.line(binding.frameGuest2Audio6, binding.frameGuest2Audio7, binding.liveRelationLineEffectAudio6Audio7, 1f)
    fragment.line(binding.frameGuest3Audio8, binding.frameGuest3Audio9, binding.liveRelationLineEffectAudio8Audio9, 1f)
    // 视频容器之间的线条
    fragment.line(binding.containerVideo2, binding.containerPresenter, binding.liveRelationLineEffectVideo1Video2, 0.6f)
    fragment.line(binding.containerV3, binding.containerPresenter, binding.liveRelationLineEffectVideo1Video3, 0.6f)
    // Together with the two lines above, this makes a triangle joining containerVideo2,
    // containerV3 and containerPresenter.
    fragment.line(binding.containerVideo2, binding.containerV3, binding.liveRelationLineEffectVideo2Video3, 0.6f)
}
