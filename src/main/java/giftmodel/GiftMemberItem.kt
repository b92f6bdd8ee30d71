package giftmodel

/** A member on the live room's stage that the panel can send to: the target list's item. */
typealias GiftMemberItem = app.target.GiftTargetBean
