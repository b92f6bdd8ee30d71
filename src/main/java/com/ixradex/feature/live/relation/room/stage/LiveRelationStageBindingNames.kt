/*
 * Gives the generated stage binding's numbered views the role names that the stage code reads.
 * Each name is a read-only extension getter, so nothing is created or stored, and each call
 * returns the binding's own field. The numbers on the two sides do not follow each other, so
 * renumbering a view in the layout means checking every getter here.
 */
package com.ixradex.feature.live.relation.room.stage

import app.live.layout.LiveRelationStageBinding

/*
 * The stage's views under the names the line layout and the line collectors read. Audio seat n's frame is the
 * container the fragment adds seat n to, its virtual line gapSpace n; the video seats 1, 2 and 3 are the clip,
 * top clip and bottom clip containers. Each line view is the one LiveRelationStageViewModel's slot of the same
 * two seats drives (slot 1..14, 18, 20 -> stageLineEffect 1..14, 18, 20; 15 -> 17; 16 -> 19; 17 -> 15; 19 -> 16).
 */
val LiveRelationStageBinding.containerPresenter get() = clipContainer
val LiveRelationStageBinding.containerVideo2 get() = topClipContainer
val LiveRelationStageBinding.containerV3 get() = bottomClipContainer
/**
 * Presenter audio seats 1 to 5 sit in containers 5, 7, 8, 9 and 10, while audio seat 10 sits in
 * container 6.
 */
val LiveRelationStageBinding.framePresenterAudio1 get() = fragmentContainer5
val LiveRelationStageBinding.framePresenterAudio2 get() = fragmentContainer7
val LiveRelationStageBinding.framePresenterAudio3 get() = fragmentContainer8
val LiveRelationStageBinding.framePresenterAudio4 get() = fragmentContainer9
val LiveRelationStageBinding.framePresenterAudio5 get() = fragmentContainer10
val LiveRelationStageBinding.framePresenterAudio10 get() = fragmentContainer6
/**
 * The guest seats 6 to 9 take containers 1 to 4 in order.
 */
val LiveRelationStageBinding.frameGuest2Audio6 get() = fragmentContainer1
val LiveRelationStageBinding.frameGuest2Audio7 get() = fragmentContainer2
val LiveRelationStageBinding.frameGuest3Audio8 get() = fragmentContainer3
val LiveRelationStageBinding.frameGuest3Audio9 get() = fragmentContainer4
/**
 * Unlike the frames, virtual line n is always gapSpace n.
 */
val LiveRelationStageBinding.presenterVirtualLine1 get() = gapSpace1
val LiveRelationStageBinding.presenterVirtualLine2 get() = gapSpace2
val LiveRelationStageBinding.presenterVirtualLine3 get() = gapSpace3
val LiveRelationStageBinding.presenterVirtualLine4 get() = gapSpace4
val LiveRelationStageBinding.presenterVirtualLine5 get() = gapSpace5
val LiveRelationStageBinding.guestVideo2VirtualLine6 get() = gapSpace6
val LiveRelationStageBinding.guestVideo2VirtualLine7 get() = gapSpace7
val LiveRelationStageBinding.guestVideo3VirtualLine8 get() = gapSpace8
val LiveRelationStageBinding.guestVideo3VirtualLine9 get() = gapSpace9
val LiveRelationStageBinding.presenterVirtualLine10 get() = gapSpace10
/**
 * Effects 1 to 7 join neighbouring audio seats, ending with 6 to 7 and 8 to 9.
 */
val LiveRelationStageBinding.liveRelationLineEffectAudio1Audio2 get() = stageLineEffect1
val LiveRelationStageBinding.liveRelationLineEffectAudio2Audio3 get() = stageLineEffect2
val LiveRelationStageBinding.liveRelationLineEffectAudio3Audio4 get() = stageLineEffect3
val LiveRelationStageBinding.liveRelationLineEffectAudio4Audio5 get() = stageLineEffect4
val LiveRelationStageBinding.liveRelationLineEffectAudio5Audio10 get() = stageLineEffect5
val LiveRelationStageBinding.liveRelationLineEffectAudio6Audio7 get() = stageLineEffect6
val LiveRelationStageBinding.liveRelationLineEffectAudio8Audio9 get() = stageLineEffect7
/**
 * Effects 8 to 13 join video seat 1 to each presenter audio seat, 1 to 5 and then 10.
 */
val LiveRelationStageBinding.liveRelationLineEffectVideo1Audio1 get() = stageLineEffect8
val LiveRelationStageBinding.liveRelationLineEffectVideo1Audio2 get() = stageLineEffect9
val LiveRelationStageBinding.liveRelationLineEffectVideo1Audio3 get() = stageLineEffect10
val LiveRelationStageBinding.liveRelationLineEffectVideo1Audio4 get() = stageLineEffect11
val LiveRelationStageBinding.liveRelationLineEffectVideo1Audio5 get() = stageLineEffect12
val LiveRelationStageBinding.liveRelationLineEffectVideo1Audio10 get() = stageLineEffect13
/**
 * From here the effect numbers leave the order of the names; for example, video 2 to audio 7 is
 * effect 17, not 15.
 */
val LiveRelationStageBinding.liveRelationLineEffectVideo2Audio6 get() = stageLineEffect14
val LiveRelationStageBinding.liveRelationLineEffectVideo2Audio7 get() = stageLineEffect17
val LiveRelationStageBinding.liveRelationLineEffectVideo3Audio8 get() = stageLineEffect19
val LiveRelationStageBinding.liveRelationLineEffectVideo3Audio9 get() = stageLineEffect15
/**
 * The three video-to-video lines take effects 18, 16 and 20.
 */
val LiveRelationStageBinding.liveRelationLineEffectVideo1Video2 get() = stageLineEffect18
val LiveRelationStageBinding.liveRelationLineEffectVideo1Video3 get() = stageLineEffect16
val LiveRelationStageBinding.liveRelationLineEffectVideo2Video3 get() = stageLineEffect20
