package com.obrovan.core.liveroom.repo.bean

/** The room's blind box gifts changed; the gift panel refreshes them and the input bar animates. */
class BlindBoxUpdateMsg : AbsControlMsg(Type.BLIND_BOX_UPDATE)
