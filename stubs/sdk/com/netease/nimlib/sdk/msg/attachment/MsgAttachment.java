// Stand-in for the NetEase IM SDK: a message's attachment, which can be written as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
