/*
 * Builds the team-notification attachment for a notification message. The top-level "id" field
 * picks the NotificationType, which chooses the attachment class; the type is stored on the
 * attachment and the nested "data" object is handed to the attachment's own parse. Any exception
 * is logged and swallowed.
 */
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.log.AttachLogger;
import com.qiyukf.nimlib.util.JsonUtils;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.NotificationType;
import com.qiyukf.nimlib.sdk.team.model.DismissAttachment;
import com.qiyukf.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.qiyukf.nimlib.sdk.team.model.MemberChangeAttachment;
import com.qiyukf.nimlib.sdk.team.model.UpdateTeamAttachment;

import org.json.JSONObject;

final class NotificationAttachmentParser implements MsgAttachmentParser {

    @Override
    public final MsgAttachment parse(String json) {
        NotificationAttachment attachment = null;
        try {
            // Malformed or null input throws here, so the method returns null.
            JSONObject message = new JSONObject(json);
            NotificationType type = NotificationType.typeOfValue(JsonUtils.getInt(message, "id"));
            switch (type) {
                // All seven member-related types share one attachment class; the type set below
                // tells them apart.
                case InviteMember:
                case KickMember:
                case PassTeamApply:
                case AcceptInvite:
                case TransferOwner:
                case AddTeamManager:
                case RemoveTeamManager:
                    attachment = new MemberChangeAttachment();
                    break;

                case LeaveTeam:
                    attachment = new LeaveTeamAttachment();
                    break;

                case UpdateTeam:
                    attachment = new UpdateTeamAttachment();
                    break;

                case DismissTeam:
                    attachment = new DismissAttachment();
                    break;

                // Types without an attachment class return null before setType or parse is
                // reached.
                default:
                    return attachment;
            }

            attachment.setType(type);
            // If "data" is missing or parse throws, the catch below still returns the
            // already-built attachment, with its type set but its data possibly incomplete.
            attachment.parse(message.getJSONObject("data"));
        } catch (Exception e) {
            AttachLogger.log("Attach", "parse attachment error: " + e);
        }
        return attachment;
    }
}
