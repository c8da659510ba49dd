/*
 * Fallback item that inflates a fixed layout and does nothing in bindViews or refreshContent, so
 * the message's content is never displayed.
 */
package com.qiyukf.nim.uikit.session.messageitem;

import com.qiyukf.unicorn.R;

/**
 * 未知消息类型的消息ViewHolder
 */
public class UnknownMessageItem extends BaseMessageItem {

    @Override
    protected final void bindViews() {
    }

    @Override
    protected final void refreshContent() {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_unknown;
    }
}
