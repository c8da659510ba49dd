/*
 * Renders an image message as a thumbnail through the shared thumbnail logic. When the image is
 * opened, it passes the session's image messages to the picture viewer, starting at this one.
 */
package com.qiyukf.nim.uikit.session.messageitem;

import com.qiyukf.nim.uikit.session.activity.WatchMessagePictureActivity;
import com.qiyukf.nim.uikit.session.module.list.SessionMessageData;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;

public class PictureMessageItem extends ThumbnailMessageItem {

    @Override
    protected final String resolveFilePath(String sourcePath) {
        return sourcePath;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected final void openImageViewer() {
        ArrayList<IMMessage> imageSet = new ArrayList<>();
        int index = 0;
        // Only image messages are collected, in list order. The index is the list size just before
        // the matching message is added, so the third image gives index 2. If nothing matches, the
        // index stays 0.
        for (IMMessage msg : ((SessionMessageData) this.adapter).messageList) {
            if (msg.getMsgType() == MsgTypeEnum.image) {
                if (msg.isTheSame(this.message)) {
                    index = imageSet.size();
                }
                imageSet.add(msg);
            }
        }
        WatchMessagePictureActivity.start(this.context, imageSet, index);
    }
}
