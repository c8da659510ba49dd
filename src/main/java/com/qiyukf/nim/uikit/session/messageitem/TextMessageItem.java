/*
 * Renders a text message in a bubble whose background and text color depend on its side. They come
 * from the optional UI customization, or else from the built-in left or right selector with black
 * or white text. The content then goes through the emoji helper and gets link spans, colored from
 * the bubble's final text color. The body keeps the item's long-click listener.
 */
package com.qiyukf.nim.uikit.session.messageitem;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.nim.uikit.session.helper.ClickableTextView;
import com.qiyukf.nim.uikit.session.helper.LinkHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornClient;
import com.qiyukf.unicorn.api.UICustomization;

public class TextMessageItem extends BaseMessageItem {

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected final int getOffsetX() {
        return 0;
    }

    @Override
    protected final int getOffsetY() {
        return 0;
    }

    @Override
    protected final void bindViews() {
    }

    @Override
    protected final void refreshContent() {
        TextView textView = (TextView) findView(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            final UICustomization uiCustomization = UnicornClient.getInstance().options.uiCustomization;
            // A background resource of zero or below counts as unset, so the default left selector
            // is used. The sent branch below applies the same rule with the right selector.
            textView.setBackgroundResource((uiCustomization == null || uiCustomization.msgItemBackgroundLeft <= 0)
                ? R.drawable.nim_message_item_left_selector : uiCustomization.msgItemBackgroundLeft);
            // A text color of exactly 0 counts as unset and yields black. Sent messages fall back
            // to white in the same way.
            textView.setTextColor((uiCustomization == null || uiCustomization.textMsgColorLeft == 0)
                ? Color.BLACK : uiCustomization.textMsgColorLeft);
        } else {
            final UICustomization uiCustomization = UnicornClient.getInstance().options.uiCustomization;
            textView.setBackgroundResource((uiCustomization == null || uiCustomization.msgItemBackgroundRight <= 0)
                ? R.drawable.nim_message_item_right_selector : uiCustomization.msgItemBackgroundRight);
            textView.setTextColor((uiCustomization == null || uiCustomization.textMsgColorRight == 0)
                ? Color.WHITE : uiCustomization.textMsgColorRight);
        }
        final UICustomization uiCustomization = UnicornClient.getInstance().options.uiCustomization;
        // The customized size overrides the layout's text size only when it is positive.
        if (uiCustomization != null && uiCustomization.textMsgSize > 0) {
            TextView bodyTextView = (TextView) findView(R.id.nim_message_item_text_body);
            bodyTextView.setTextSize(uiCustomization.textMsgSize);
        }

        ClickableTextView bodyTextView = (ClickableTextView) findView(R.id.nim_message_item_text_body);
        String text = this.message.getContent();
        EmojiHelper.showMessageText(bodyTextView, text);
        // The color is read after the side colors and emoji rendering, so links follow the
        // bubble's actual text color.
        int textColor = bodyTextView.getCurrentTextColor();
        // A black text color would make links unreadable, so fall back to the link blue
        if ((textColor & 0xffffff) == 0) {
            textColor = this.context.getResources().getColor(R.color.ysf_text_link_color_blue);
        }
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // LinkHelper works on a mutable builder made from the rendered text. The result then
        // replaces the view's text, and the link color is set to match.
        CharSequence spannable = bodyTextView.getText();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(spannable);
        LinkHelper.applyLinks(this.context, spannableBuilder, textColor);
        bodyTextView.setText(spannableBuilder);
        bodyTextView.setLinkTextColor(textColor);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Long presses on the body use the item's shared long-click listener.
        bodyTextView.setOnLongClickListener(this.longClickListener);
    }
}
