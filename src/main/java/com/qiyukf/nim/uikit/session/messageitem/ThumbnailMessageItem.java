/*
 * Base item for image and video messages that draws a screen-scaled thumbnail under a
 * side-specific cover and mask. refreshContent first tries the thumbnail path, then the full path
 * mapped by resolveFilePath. If neither exists, it shows a placeholder and may request the
 * attachment download. It then updates the alert button, the progress cover and the percentage
 * text. Subclasses supply only the path mapping and layout; binding, refresh and zero offsets are
 * fixed here.
 */
package com.qiyukf.nim.uikit.session.messageitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.image.ImageSizeCalculator;
import com.qiyukf.nim.uikit.common.util.image.ImageSizeCalculator.ImageSize;
import com.qiyukf.nim.uikit.common.util.image.ImageUtils;
import com.qiyukf.nim.uikit.common.util.screen.ScreenMetrics;
import com.qiyukf.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.qiyukf.nim.uikit.session.module.list.SessionMessageData;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.VideoAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.unicorn.R;

import java.io.File;
import java.util.Locale;

public abstract class ThumbnailMessageItem extends BaseMessageItem {
    /**
     * These views are bound in bindViews, and refreshContent and loadThumbnail assume they are
     * already set.
     */
    protected ImageView coverImage;
    protected MsgThumbImageView thumbnailView;
    protected View progressCover;
    protected TextView progressText;

    /**
     * Maps the attachment's full file path to the file shown as the thumbnail. It is consulted
     * only when the attachment has no thumbnail path.
     */
    protected abstract String resolveFilePath(String sourcePath);

    @Override
    protected final void bindViews() {
        this.thumbnailView = (MsgThumbImageView) findView(R.id.message_item_thumb_thumbnail);
        this.progressCover = findView(R.id.message_item_thumb_progress_cover);
        this.progressText = (TextView) findView(R.id.message_item_thumb_progress_text);
        this.coverImage = (ImageView) findView(R.id.message_item_thumb_cover);
    }

    @Override
    protected final void refreshContent() {
        this.coverImage.setImageResource(this.isReceivedMessage() ?
            R.drawable.nim_message_image_cover_left_selector : R.drawable.nim_message_image_cover_right_selector);
        // The cast assumes every message shown by this item carries a FileAttachment.
        FileAttachment attachment = (FileAttachment) this.message.getAttachment();
        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();
        // The thumbnail path wins over the full path. With neither present, the placeholder is
        // drawn.
        if (!TextUtils.isEmpty(thumbPath)) {
            this.loadThumbnail(thumbPath);
        } else if (!TextUtils.isEmpty(path)) {
            this.loadThumbnail(this.resolveFilePath(path));
        } else {
            this.loadThumbnail(null);
            // A download is requested only in the transferred or def states. It is not requested
            // while the attachment is transferring or after it has failed.
            if ((this.message.getAttachStatus() == AttachStatusEnum.transferred
                    || this.message.getAttachStatus() == AttachStatusEnum.def)
                    && this.message.getAttachment() != null && this.message.getAttachment() instanceof FileAttachment) {
                NIMClient.getService(MsgService.class).downloadAttachment(this.message, true);
            }
        }
        FileAttachment fileAttach = (FileAttachment) this.message.getAttachment();
        // The alert button is changed only when neither path exists. Otherwise it keeps the
        // visibility it already had.
        if (TextUtils.isEmpty(fileAttach.getPath()) && TextUtils.isEmpty(fileAttach.getThumbPath())) {
            AttachStatusEnum attachStatus = this.message.getAttachStatus();
            MsgStatusEnum status = this.message.getStatus();
            if (attachStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail) {
                this.alertButton.setVisibility(View.VISIBLE);
            } else {
                this.alertButton.setVisibility(View.GONE);
            }
        }
        // The cover and progress bar show while the message is sending or its attachment is
        // transferring. Otherwise only the cover is hidden here.
        if (this.message.getStatus() == MsgStatusEnum.sending || this.message.getAttachStatus() == AttachStatusEnum.transferring) {
            this.progressCover.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressCover.setVisibility(View.GONE);
        }
        // Progress fractions are kept in the adapter's progressMap by message UUID, and a missing
        // entry counts as 0. For example, 0.456 becomes (int) 45.6 = 45, shown as "45%".
        Float stored = ((SessionMessageData) this.adapter).progressMap.get(this.message.getUuid());
        final float fraction = (stored == null ? 0.0f : stored);
        final int progress = (int) (fraction * 100);
        this.progressText.setText(String.format(Locale.US, "%d%%", progress));
    }

    /**
     * Sizes the thumbnail and cover views, then draws either the image at cachedPath or the
     * default placeholder when cachedPath is null. Bounds come from decoding the file. If there is
     * no path or decoding yields null, they come from the stored width and height of the image or
     * video attachment. For any other type, bounds stay null and the view sizes are left
     * unchanged.
     */
    private void loadThumbnail(String cachedPath) {
        int[] bounds = null;
        if (cachedPath != null) {
            bounds = ImageUtils.decodeBounds(new File(cachedPath));
        }

        // Fall back to the size stored in the attachment
        if (bounds == null) {
            if (this.message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment imageAttachment = (ImageAttachment) this.message.getAttachment();
                bounds = new int[]{imageAttachment.getWidth(), imageAttachment.getHeight()};
            } else if (this.message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment videoAttachment = (VideoAttachment) this.message.getAttachment();
                bounds = new int[]{videoAttachment.getWidth(), videoAttachment.getHeight()};
            }
        }

        if (bounds != null) {
            // The source bounds are fitted to the screen-based thumb limits. Both views get the
            // same size, so the cover lines up with the thumbnail.
            ImageSize displaySize = ImageSizeCalculator.calculate(bounds[0], bounds[1], getThumbWidth(), getThumbHeight());
            setLayoutSize(displaySize.width, displaySize.height, this.thumbnailView);
            setLayoutSize(displaySize.width, displaySize.height, this.coverImage);
        }
        if (cachedPath != null) {
            MsgThumbImageView thumbnail = this.thumbnailView;
            int width = getThumbWidth();
            int height = getThumbWidth();
            // The mask uses the side-specific bubble background, and the cached mask is dropped
            // each time it is set.
            thumbnail.setMaskResource(getBubbleBackground());
            thumbnail.maskCache = null;
            // The bitmap is decoded with sampling against the given bounds instead of at full
            // size.
            thumbnail.setImageBitmap(ImageUtils.decodeSampledBitmap(cachedPath, width, height));
        } else {
            MsgThumbImageView thumbnail = this.thumbnailView;
            thumbnail.setMaskResource(getBubbleBackground());
            thumbnail.maskCache = null;
            thumbnail.setImageDrawable(thumbnail.getResources().getDrawable(R.drawable.nim_image_default));
        }
    }

    /**
     * The thumb limits scale with screen width only. On a 1080-pixel-wide screen the width is
     * (int)(0.515625*1080) = 556 and the height is (int)(0.2375*1080) = 256.
     */
    public static int getThumbWidth() {
        return (int) (0.515625d * ScreenMetrics.screenWidth);
    }

    public static int getThumbHeight() {
        return (int) (0.2375d * ScreenMetrics.screenWidth);
    }

    /**
     * Returns the left bubble for received messages and the right bubble for sent ones; it is used
     * as the thumbnail mask.
     */
    private int getBubbleBackground() {
        return this.isReceivedMessage() ? R.drawable.nim_message_left_bg : R.drawable.nim_message_right_bg;
    }

    @Override
    protected final int getOffsetX() {
        return 0;
    }

    @Override
    protected final int getOffsetY() {
        return 0;
    }
}
