package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers for the learner profile message types that need more than a seeded record.
 * Profile images are kept by file name and become the account's imageURL; parents a learner
 * registers are accounts of grade "X" ("childId" = the learner's id), listed by get_parents; tool
 * items come from the account's toolTxns; activity histories are seeded per user as
 * {"&lt;userId&gt;": [rows]} (a parent with parentAccess gets its child's), 10 a page. Pages count
 * from 1, and page 0 is the first page too: the screens ask for page 0, then their endless-scroll
 * listener (which counts the first page as 1) asks for 2, 3, ...
 */
final class ProfileAnswers {
    static final int PAGE = 10;

    private ProfileAnswers() { }

    static void install(StandInServer server) {
        Map<Long, List<String>> parents = new HashMap<>(); // learner id -> parent account names
        server.answer("save_profileimage", (srv, user, req) -> {
            String file = req.path("fileName").asText(""), image = req.path("image").asText("");
            if (user == null || file.isEmpty() || image.isEmpty()) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
            srv.keepImage(file, image);
            // The image belongs to the profile named by userId: the user's own, or a parent's learner.
            ObjectNode owner = srv.account(req.path("userId").asLong(-1));
            (owner != null && owner.get("id").asLong() == user.path("childId").asLong(-1) ? owner : user).put("imageURL", file);
            return StandInServer.M.createObjectNode();
        });
        server.answer("register_parent", (srv, user, req) -> {
            String name = req.path("userName").asText("");
            if (user == null || name.isEmpty() || srv.account(name) != null) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
            try {
                srv.addAccount(name, req.path("password").asText(""), "X");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            srv.account(name).put("childId", user.get("id").asLong());
            parents.computeIfAbsent(user.get("id").asLong(), k -> new ArrayList<>()).add(name);
            return StandInServer.M.createObjectNode();
        });
        server.answer("get_parents", (srv, user, req) -> {
            ArrayNode list = StandInServer.M.createArrayNode();
            for (String name : user == null ? Collections.<String>emptyList() : parents.getOrDefault(user.get("id").asLong(), Collections.emptyList())) {
                ObjectNode p = srv.account(name), u = list.addObject();
                for (String f : new String[]{"id", "name", "imageURL", "slogan", "createDT", "chTotal", "chSuccess", "cpTotal", "cpSuccess"}) u.set(f, p.get(f));
            }
            return StandInServer.M.createObjectNode().set("parents", list);
        });
        server.answer("get_toolitems", (srv, user, req) -> {
            ArrayNode items = StandInServer.M.createArrayNode();
            for (JsonNode t : user == null ? StandInServer.M.createArrayNode() : user.path("toolTxns")) {
                if (t.path("toolId").asLong() != req.path("toolId").asLong()) continue;
                for (int i = 0; i < t.path("amount").asInt(); i++) items.addObject().set("createDT", t.get("createDT"));
            }
            return StandInServer.M.createObjectNode().set("toolItems", items);
        });
        server.answer("get_activityhistories", (srv, user, req) -> {
            long id = user == null ? 0 : req.path("parentAccess").asBoolean() && user.has("childId") ? user.get("childId").asLong() : user.path("id").asLong();
            JsonNode seeded = srv.record("get_activityhistories"), all = seeded == null ? StandInServer.M.missingNode() : seeded.path(String.valueOf(id));
            ArrayNode page = StandInServer.M.createArrayNode();
            for (int i = Math.max(req.path("page").asInt() - 1, 0) * PAGE; i < all.size() && page.size() < PAGE; i++) page.add(all.get(i));
            return StandInServer.M.createObjectNode().set("activityHistories", page);
        });
    }
}
