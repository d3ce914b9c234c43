package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's answers for the chat message types that need more than a seeded record.
 * It relays as a chat server does (server-protocol.md 3.2 item 6): the request's content goes
 * unchanged, in a fresh envelope, as a push of the same type to each recipient that is online
 * (offline recipients miss it). Uploaded images go to the server's image store (keepImage).
 */
final class ChatAnswers {
    private ChatAnswers() { }

    /** Accounts seen by the chat answers (senders and search results), by user id. */
    private static final Map<Long, ObjectNode> known = new HashMap<>();

    private static final String[] USER_FIELDS = {"id", "name", "imageURL", "slogan", "createDT", "chTotal", "chSuccess", "cpTotal", "cpSuccess"};

    static void install(StandInServer server) {
        server.answer("invite_contact", (srv, user, req) -> relay(srv, user, "invite_contact", req, req.get("tId")));
        server.answer("invitereply_contact", (srv, user, req) -> relay(srv, user, "invitereply_contact", req, req.get("tId")));
        server.answer("invite_groupchat", (srv, user, req) -> relay(srv, user, "invite_groupchat", req, req.get("memberArray")));
        server.answer("update_chatimage", (srv, user, req) -> relay(srv, user, "update_chatimage", req, req.get("recipients")));
        server.answer("send_chatmsg", (srv, user, req) -> relay(srv, user, "send_chatmsg", req, req.path("chatMsg").get("recipients")));
        server.answer("upload_image", (srv, user, req) -> {
            String name = req.path("fileName").asText("");
            if (user == null || name.isEmpty() || req.path("image").asText("").isEmpty()) throw new StandInServer.Refused("10");
            srv.keepImage(name, req.get("image").asText());
            return StandInServer.M.createObjectNode().put("fileName", name);
        });
        // The server keeps no name index, so a search finds the account of that exact name.
        server.answer("search_contacts", (srv, user, req) -> {
            ObjectNode out = StandInServer.M.createObjectNode();
            ArrayNode users = out.putArray("users");
            ObjectNode found = srv.account(req.path("name").asText("").trim());
            if (found != null) users.add(publicUser(remember(found)));
            return out;
        });
        // Online = the user has an open socket (probed with a push the app ignores).
        server.answer("get_onlinestat", (srv, user, req) -> {
            ObjectNode out = StandInServer.M.createObjectNode();
            ArrayNode stats = out.putArray("onlineStats");
            for (JsonNode id : req.path("userIds")) {
                ObjectNode account;
                synchronized (known) { account = known.get(id.asLong()); }
                ObjectNode stat = stats.addObject().put("userId", id.asLong());
                for (String f : new String[]{"chTotal", "chSuccess", "cpTotal", "cpSuccess"}) stat.put(f, account == null ? 0 : account.path(f).asLong(0));
                stat.put("status", online(srv, id.asLong()) ? 1 : 0);
            }
            return out;
        });
    }

    private static JsonNode relay(StandInServer srv, ObjectNode user, String type, ObjectNode req, JsonNode to) throws StandInServer.Refused {
        if (user == null) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
        remember(user);
        long self = user.get("id").asLong();
        if (to != null) {
            for (JsonNode id : to.isArray() ? to : StandInServer.M.createArrayNode().add(to)) {
                if (id.asLong() == self) continue;
                try { srv.push(id.asLong(), type, req.toString()); } catch (IOException e) { throw new IllegalStateException(e); }
            }
        }
        return StandInServer.M.createObjectNode();
    }

    private static boolean online(StandInServer srv, long userId) {
        try { return srv.push(userId, "get_onlinestat", "{}"); } catch (IOException e) { return false; }
    }

    private static ObjectNode remember(ObjectNode account) {
        synchronized (known) { known.put(account.get("id").asLong(), account); }
        return account;
    }

    private static ObjectNode publicUser(ObjectNode account) {
        ObjectNode u = StandInServer.M.createObjectNode();
        for (String f : USER_FIELDS) if (account.has(f)) u.set(f, account.get(f));
        return u;
    }
}
