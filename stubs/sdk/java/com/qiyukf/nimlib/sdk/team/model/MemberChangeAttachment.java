// Stand-in for the IM SDK's member-change notification (the SDK is not served), written from
// TeamNotificationHandler: the accounts the change is about, from the "ids" array of the data object.
package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MemberChangeAttachment extends NotificationAttachment {
    private final List<String> targets = new ArrayList<>();

    public List<String> getTargets() {
        return targets;
    }

    @Override
    public void parse(JSONObject data) {
        JSONArray ids = data == null ? null : data.optJSONArray("ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            targets.add(ids.optString(i));
        }
    }
}
