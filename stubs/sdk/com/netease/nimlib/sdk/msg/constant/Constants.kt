// Stand-in for the NetEase IM SDK: the kinds of message and of session.
package com.netease.nimlib.sdk.msg.constant

enum class MsgTypeEnum { undef, text, image, audio, video, location, file, notification, tip, custom }

enum class SessionTypeEnum { None, P2P, Team, SUPER_TEAM, System, ChatRoom }
