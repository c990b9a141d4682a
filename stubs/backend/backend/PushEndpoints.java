package backend;

import java.util.LinkedHashMap;

import static backend.Backend.API;
import static backend.Backend.CHAT;
import static backend.Backend.map;

/**
 * Stands in for the backend endpoints that push notifications to other devices (group chat,
 * consultation chat, video call invitations, direct messages). They command other machines, so the
 * stand-in accepts, records the request in table "push" (push_id, push_url, push_params, push_date)
 * and delivers nothing.
 */
final class PushEndpoints implements Backend.Area {

    @Override
    public void register(Backend b) {
        // Form posts; GroupChatActivity and AdminChat read "date". (URL_NOTIFY_USER: LiveEndpoints.)
        // URLConfig.URL_NOTIF_GC, URL_CHATDOC_PUSH
        for (String url : new String[]{API + "consultation_v2/groupchat_push", API + "consultation_v2/chatdoc_push"}) {
            b.post(url, req -> map("error", false, "date", record(url, new LinkedHashMap<>(req.params()))));
        }
        // ApiService.sendDirectMessageNotification: JSON body, answered with StatusResponse.
        b.post(CHAT + "v3/dm/send_notification", req -> {
            record(CHAT + "v3/dm/send_notification", req.json().toString());
            return map("status", true);
        });
    }

    /** Records a push request; returns its date. */
    static String record(String url, Object params) {
        String date = Store.now();
        Backend.store().insert("push", "push_id",
                map("push_id", null, "push_url", url, "push_params", params, "push_date", date));
        return date;
    }
}
