/*
 * Items whose field 9 equals 1 become TeamMember rows that are saved in one batch. Every other
 * item removes the member whose account is in field 3. The response time is then recorded for the
 * team in MessageTimeTracker.
 */
package com.qiyukf.nimlib.dispatch.team;

import com.qiyukf.nimlib.transport.packet.field.ProtoField;
import com.qiyukf.nimlib.protocol.MessageTimeTracker;
import com.qiyukf.nimlib.protocol.attach.Attachment;
import com.qiyukf.nimlib.protocol.attach.extended.ComplexAttachment;
import com.qiyukf.nimlib.protocol.dispatch.TeamHandlerBase;
import com.qiyukf.nimlib.team.TeamMember;
import com.qiyukf.nimlib.team.TeamStorage;

import java.util.ArrayList;

/**
 * Applies a member list for the team whose id the attachment carries.
 */
public final class TeamMembersHandler extends TeamHandlerBase {
    @Override
    public final void handle(Attachment attachment) {
        if (attachment.isSuccess()) {
            ComplexAttachment complexAttachment = (ComplexAttachment) attachment;
            String teamId = complexAttachment.teamId;
            ArrayList<TeamMember> members = new ArrayList<>();
            for (ProtoField protoField : complexAttachment.items) {
                if (protoField.getInt(9) != 1) {
                    TeamStorage.removeMember(teamId, protoField.getString(3));
                } else {
                    TeamMember member = TeamMember.fromProto(protoField);
                    // The team id comes from the attachment, not from the item, so each saved row
                    // is keyed to the team the response names.
                    member.teamId = teamId;
                    members.add(member);
                }
            }
            // An empty batch is skipped, so a response that only removes members saves nothing.
            if (members.size() > 0) {
                TeamStorage.save(members);
            }
            MessageTimeTracker.setTime(teamId, complexAttachment.time);
        }
    }
}
