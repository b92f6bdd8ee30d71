// Stand-in for the NetEase IM SDK: turns a custom message's JSON into the app's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
