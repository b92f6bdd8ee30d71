package com.ixradex.feature.live.relation.room.stage.video

import app.live.layout.LiveRelationStageBinding2

/** The guest seat's names for the views of its binding (layout live_relation_stage_guest). */
internal val LiveRelationStageBinding2.liveRelationJalraLor get() = imageMiddle
internal val LiveRelationStageBinding2.roomStageFreeCardLl get() = stateLayout
