/*
 * Shows a tip message as non-clickable notification-style text, reusing the notification layout
 * and label. Tip text size and color from the UI customization are applied once, when views are
 * bound. Each refresh renders the content with emoji support and tappable links.
 */
package com.qiyukf.nim.uikit.session.messageitem;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornClient;
import com.qiyukf.unicorn.api.UICustomization;

public class TipMessageItem extends BaseMessageItem {

    protected TextView label;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected final void bindViews() {
        this.label = (TextView) this.view.findViewById(R.id.message_item_notification_label);
        // A customized size applies only when positive, and a color only when non-zero. Otherwise
        // the layout's values stay.
        final UICustomization uiCustomization = UnicornClient.getInstance().options.uiCustomization;
        if (uiCustomization != null) {
            if (uiCustomization.tipsTextSize > 0) {
                label.setTextSize(uiCustomization.tipsTextSize);
            }
            if (uiCustomization.tipsTextColor != 0) {
                label.setTextColor(uiCustomization.tipsTextColor);
            }
        }
    }

    @Override
    protected final void refreshContent() {
        String text = getContent();
        EmojiHelper.showNotificationText(label, text);
        label.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected final boolean hasBubble() {
        return true;
    }

    @Override
    protected final boolean isClickable() {
        // Marks the tip item as not clickable for the base item.
        return false;
    }

    /**
     * Supplies the text that refreshContent renders, which is the message's content as is.
     */
    public String getContent() {
        return this.message.getContent();
    }
}
