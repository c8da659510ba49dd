// Stand-in for the IM SDK's observer hub (the SDK is not served), written from the team handlers:
// changed teams and received messages go to the registered observers.
package com.qiyukf.nimlib.notify;

import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.team.TeamInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotifyManager {
    public interface Observer {
        /** event is "teams" (a List of TeamInfo), "team" (a TeamInfo) or "received" (MessageBuilder.Received). */
        void onNotify(String event, Object data);
    }

    private static final List<Observer> OBSERVERS = new CopyOnWriteArrayList<>();

    private NotifyManager() {
    }

    public static void register(Observer observer) {
        OBSERVERS.add(observer);
    }

    public static void unregister(Observer observer) {
        OBSERVERS.remove(observer);
    }

    public static void notifyTeams(List<TeamInfo> teams) {
        fire("teams", teams);
    }

    public static void notifyTeam(TeamInfo team) {
        fire("team", team);
    }

    public static void notifyReceived(MessageBuilder.Received received) {
        fire("received", received);
    }

    private static void fire(String event, Object data) {
        for (Observer observer : OBSERVERS) {
            observer.onNotify(event, data);
        }
    }
}
