/*
 * Shows a message's content as notification-style text in the shared notification layout. The text
 * goes through the emoji helper, and any links in it become tappable.
 */
package com.qiyukf.nim.uikit.session.messageitem;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.unicorn.R;

public class NotificationMessageItem extends BaseMessageItem {

    protected TextView label;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected final void bindViews() {
        // The label is looked up once here and reused by every refreshContent call.
        label = (TextView) this.view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected final void refreshContent() {
        final String content = message.getContent();
        EmojiHelper.showNotificationText(this.label, content);

        // LinkMovementMethod makes the link spans in the rendered text respond to taps instead of
        // staying inert.
        label.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected final boolean hasBubble() {
        return true;
    }
}
