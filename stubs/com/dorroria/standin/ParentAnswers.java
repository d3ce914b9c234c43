package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's answers for the parent award, payment and admin message types that need more than a seeded record.
 * <ul>
 * <li>Award plans: the items of the seeded get_pawards record, one copy per family (a parent
 * account's "childId", else the learner's own id); update_pawarditemactive sets a value there,
 * refused (status -1) while the learner's wallet.pAward is below it.</li>
 * <li>Deposits: deposit_creditcard and begin_deposit take a plan of the get_depositplans record,
 * add its amount (gold coins, or parent awards for type 2) to the wallet (the learner's with
 * parentAccess) and push deposit_update "charge.succeeded" after the answer (with a free-gift
 * claim of GiftShopAnswers when the plan has a giftId); an unknown plan gets status false (card)
 * or error 404 (redirect).</li>
 * <li>Per-user records, seeded as {"&lt;userId&gt;": content}: get_walletactivitysum (rows of the
 * caller's family), get_walletbyadmin,
 * get_anaquizviewbyadmin and get_stlquizreportbyadmin ({"&lt;userId&gt;": {"&lt;aId&gt;": report}});
 * list pages hold 10 rows; get_activityhistoriesbyadmin reads the user's rows of the
 * get_activityhistories record (as ProfileAnswers). get_userprofilebyadmin answers the live account
 * of that id; an unknown user gets error 404.</li>
 * </ul>
 */
final class ParentAnswers {
    static final String ERR_UNKNOWN = "404";
    private static final int PAGE = 10;
    private static final Map<Long, ArrayNode> pAwards = new HashMap<>();
    private static long nextDeposit = 1;

    private ParentAnswers() { }

    static void install(StandInServer server) {
        server.answer("get_pawards", (srv, user, req) ->
                StandInServer.M.createObjectNode().set("pAwards", family(srv, user).deepCopy()));
        server.answer("update_pawarditemactive", (srv, user, req) -> {
            JsonNode value = req.path("value");
            int status = 0;
            if (value.isNumber() && srv.account(familyId(user)).path("wallet").path("pAward").asLong() < value.asLong()) status = -1;
            else {
                for (JsonNode item : family(srv, user)) {
                    if (item.path("id").asLong() == req.path("pAwardItemId").asLong()) ((ObjectNode) item).set("value", value.isNumber() ? value : null);
                }
            }
            return StandInServer.M.createObjectNode().put("status", status);
        });
        server.answer("deposit_creditcard", (srv, user, req) -> {
            ObjectNode out = StandInServer.M.createObjectNode().put("status", plan(srv, req) != null);
            if (plan(srv, req) != null) out.put("id", pushCharge(srv, user, req, "dep_" + nextDeposit++));
            return out;
        });
        server.answer("begin_deposit", (srv, user, req) -> {
            if (plan(srv, req) == null) throw new StandInServer.Refused(ERR_UNKNOWN);
            pushCharge(srv, user, req, req.path("sourceId").asText());
            return StandInServer.M.createObjectNode();
        });
        server.answer("get_walletactivitysum", (srv, user, req) ->
                page(perUser(srv, "get_walletactivitysum", familyId(user)), "walletActivitySum", req));
        server.answer("get_activityhistoriesbyadmin", (srv, user, req) ->
                page(perUser(srv, "get_activityhistories", req.path("userId").asLong()), "activityHistories", req));
        server.answer("get_walletbyadmin", (srv, user, req) ->
                list(perUser(srv, "get_walletbyadmin", req.path("userId").asLong()), "adminWallets"));
        server.answer("get_anaquizviewbyadmin", (srv, user, req) ->
                list(perUser(srv, "get_anaquizviewbyadmin", req.path("userId").asLong()).path(req.path("aId").asText()), "quizViews"));
        server.answer("get_stlquizreportbyadmin", (srv, user, req) -> {
            JsonNode report = perUser(srv, "get_stlquizreportbyadmin", req.path("userId").asLong()).path(req.path("aId").asText());
            if (!report.isObject()) throw new StandInServer.Refused(ERR_UNKNOWN);
            return report;
        });
        server.answer("get_userprofilebyadmin", (srv, user, req) -> {
            ObjectNode account = srv.account(req.path("userId").asLong());
            if (account == null) throw new StandInServer.Refused(ERR_UNKNOWN);
            return account.deepCopy().without("sessionId");
        });
    }

    /** A parent's family is its linked child's; a learner's its own. */
    private static ObjectNode caller(ObjectNode user) throws StandInServer.Refused {
        if (user == null) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
        return user;
    }

    private static long familyId(ObjectNode user) throws StandInServer.Refused {
        return caller(user).has("childId") ? user.get("childId").asLong() : user.path("id").asLong();
    }

    private static synchronized ArrayNode family(StandInServer srv, ObjectNode user) throws StandInServer.Refused {
        ArrayNode items = pAwards.get(familyId(user));
        if (items == null) {
            JsonNode tmpl = srv.record("get_pawards");
            items = tmpl != null && tmpl.path("pAwards").isArray() ? (ArrayNode) tmpl.get("pAwards").deepCopy() : StandInServer.M.createArrayNode();
            pAwards.put(familyId(user), items);
        }
        return items;
    }

    private static JsonNode plan(StandInServer srv, ObjectNode req) {
        JsonNode plans = srv.record("get_depositplans");
        for (JsonNode p : plans == null ? StandInServer.M.createArrayNode() : plans.path("depositPlans")) {
            if (p.path("id").asLong() == req.path("dpId").asLong()) return p;
        }
        return null;
    }

    /**
     * Credits the plan and pushes the charge's outcome once the answer has gone out; a plan with a
     * gift comes with a free-gift claim awaiting delivery details.
     */
    private static String pushCharge(StandInServer srv, ObjectNode user, ObjectNode req, String sourceId) throws StandInServer.Refused {
        long userId = caller(user).path("id").asLong();
        JsonNode plan = plan(srv, req), giftId = plan.path("giftId");
        ObjectNode owner = req.path("parentAccess").asBoolean() ? srv.account(familyId(user)) : user;
        srv.addToWallet(owner, plan.path("type").asInt() == 2 ? "pAward" : "gold", plan.path("amount").asLong());
        ObjectNode charge = StandInServer.M.createObjectNode().put("sourceId", sourceId).put("status", "charge.succeeded");
        if (giftId.isNumber()) charge.put("giftTxnId", GiftShopAnswers.freeGiftClaim(srv, user, giftId.asLong(), req.path("dpId").asLong()));
        srv.pushLater(userId, "deposit_update", StandInServer.M.createObjectNode().set("depositUpdate", charge));
        return sourceId;
    }

    private static JsonNode perUser(StandInServer srv, String type, long userId) {
        JsonNode r = srv.record(type);
        return r == null ? StandInServer.M.missingNode() : r.path(String.valueOf(userId));
    }

    private static ObjectNode list(JsonNode rows, String field) {
        return StandInServer.M.createObjectNode().set(field, rows.isArray() ? rows : StandInServer.M.createArrayNode());
    }

    private static ObjectNode page(JsonNode rows, String field, ObjectNode req) {
        ArrayNode out = StandInServer.M.createArrayNode();
        // The app's endless lists ask for page 0, then 2, 3...: 0 and 1 are both the first page.
        int from = Math.max(req.path("page").asInt() - 1, 0) * PAGE;
        for (int i = from; rows.isArray() && i < Math.min(rows.size(), from + PAGE); i++) out.add(rows.get(i));
        return StandInServer.M.createObjectNode().set(field, out);
    }
}
