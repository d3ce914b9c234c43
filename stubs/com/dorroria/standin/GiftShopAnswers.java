package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * The stand-in server's answers for the gift shop message types that need more than a seeded record.
 * The catalogue is the seeded record "giftshop_catalogue" ({gifts: [Gift + pcId (category id) and
 * hot]}); favourites, claims and the last contact details are kept per user in memory. A claim
 * pays the gift's disPrice (5% off, truncated, with a discount tool, toolId 9) from the wallet,
 * silver coins first, then gold (pushed as wallet_update); too few coins answer errCode
 * {@link #ERR_FEW_COINS}. With parentAccess, a parent account reads the records of its learner
 * ("childId", as ParentAnswers). The customer-service account (CSID) reads any user's claims
 * (get_giftclaimsbyadmin, get_giftclaimsingle).
 */
public final class GiftShopAnswers {
    /** errCode of a claim the wallet can't pay: the app has no own text for it (generic error toast). */
    static final String ERR_FEW_COINS = "610";
    /** errCode of an unknown gift or claim id. */
    static final String ERR_NOT_FOUND = "604";
    static final long DISCOUNT_TOOL = 9;

    private static final Map<StandInServer, GiftShopAnswers> STATE = new WeakHashMap<>();

    private final Map<Long, Set<Long>> favourites = new HashMap<>();
    private final Map<Long, List<ObjectNode>> claims = new HashMap<>();
    private final Map<Long, ObjectNode> contacts = new HashMap<>();
    private long nextClaimId = 5000;

    private GiftShopAnswers() { }

    static void install(StandInServer server) {
        GiftShopAnswers s = new GiftShopAnswers();
        synchronized (STATE) { STATE.put(server, s); }
        server.answer("get_giftsbyhot", (srv, u, req) -> gifts(srv, g -> g.path("hot").asBoolean()));
        server.answer("get_giftsbycategoryid", (srv, u, req) -> gifts(srv, g -> g.path("pcId").asLong() == req.path("pcId").asLong()));
        server.answer("get_giftsbysearch", (srv, u, req) -> gifts(srv, g -> g.path("disPrice").asLong() >= req.path("scoreFrom").asLong()
                && g.path("disPrice").asLong() <= req.path("scoreTo").asLong()));
        server.answer("get_giftbyid", (srv, u, req) -> StandInServer.M.createObjectNode().set("gift", gift(srv, req.path("giftId").asLong())));
        server.answer("get_giftsbyfavorite", (srv, u, req) -> {
            Set<Long> favs = s.favourites.computeIfAbsent(owner(u, req), k -> new LinkedHashSet<>());
            return gifts(srv, g -> favs.contains(g.path("id").asLong()));
        });
        server.answer("add_giftfavorite", (srv, u, req) -> {
            s.favs(u).add(gift(srv, req.path("gId").asLong()).path("id").asLong());
            return StandInServer.M.createObjectNode();
        });
        server.answer("remove_giftfavorite", (srv, u, req) -> {
            s.favs(u).remove(req.path("gId").asLong());
            return StandInServer.M.createObjectNode();
        });
        server.answer("get_availablegiftnum", (srv, u, req) -> {
            long coins = wallet(u).path("gold").asLong() + wallet(u).path("silver").asLong();
            return StandInServer.M.createObjectNode().put("giftNum",
                    gifts(srv, g -> g.path("qty").asInt() != 0 && g.path("disPrice").asLong() <= coins).get("gifts").size());
        });
        server.answer("check_discounttool", (srv, u, req) -> StandInServer.M.createObjectNode().put("status", discountTools(u) > 0));
        server.answer("get_giftcontactinfo", (srv, u, req) -> StandInServer.M.createObjectNode().set("giftTxn", s.contacts.get(id(u))));
        server.answer("claim_gift", (srv, u, req) -> {
            ObjectNode gift = gift(srv, req.path("giftId").asLong());
            boolean discount = req.path("useDiscountTool").asBoolean() && discountTools(u) > 0;
            long price = discount ? (long) (gift.path("disPrice").asLong() * 0.95) : gift.path("disPrice").asLong();
            ObjectNode wallet = wallet(u);
            long silver = wallet.path("silver").asLong(), gold = wallet.path("gold").asLong();
            if (silver + gold < price) throw new StandInServer.Refused(ERR_FEW_COINS);
            wallet.put("silver", silver - Math.min(silver, price)).put("gold", gold - (price - Math.min(silver, price)));
            srv.walletChanged(u);
            if (discount) {
                u.withArray("toolTxns").addObject().put("toolId", DISCOUNT_TOOL).put("amount", -1)
                        .put("createDT", System.currentTimeMillis());
            }
            ObjectNode claim = s.newClaim(u, gift, price, 0);
            for (String f : new String[]{"contactName", "phone", "address"}) claim.set(f, req.get(f));
            s.keepContact(u, claim);
            return StandInServer.M.createObjectNode().put("giftTxnId", claim.get("id").asLong());
        });
        server.answer("get_giftclaims", (srv, u, req) -> s.list(owner(u, req)));
        server.answer("get_giftclaimsbyadmin", (srv, u, req) -> s.list(req.path("userId").asLong()));
        server.answer("get_giftclaimsingle", (srv, u, req) -> StandInServer.M.createObjectNode().set("giftClaim", s.claim(u, req.path("id").asLong())));
        server.answer("update_giftclaim", (srv, u, req) -> {
            ObjectNode claim = s.claim(u, req.path("id").asLong());
            for (String f : new String[]{"contactName", "phone", "address"}) claim.set(f, req.get(f));
            claim.put("flag", 0);
            s.keepContact(u, claim);
            return StandInServer.M.createObjectNode();
        });
        server.answer("get_freegiftstatus", (srv, u, req) -> {
            ObjectNode txn = null;
            for (ObjectNode c : s.claims.computeIfAbsent(owner(u, req), k -> new ArrayList<>())) {
                if (c.path("dpId").asLong(-1) == req.path("dpId").asLong()) txn = contact(c);
            }
            return StandInServer.M.createObjectNode().set("giftTxn", txn);
        });
    }

    /**
     * Records the free gift of a deposit plan (flag 1: awaiting delivery details, price 0) for the
     * user and returns its giftTxnId, which get_giftclaimsingle and update_giftclaim take (for a
     * deposit's free gift, and for tests).
     */
    public static long freeGiftClaim(StandInServer server, ObjectNode user, long giftId, long dpId) throws StandInServer.Refused {
        GiftShopAnswers s;
        synchronized (STATE) { s = STATE.get(server); }
        synchronized (server) {
            ObjectNode claim = s.newClaim(user, gift(server, giftId), 0, 1);
            claim.put("dpId", dpId);
            return claim.get("id").asLong();
        }
    }

    /** {giftClaims: the user's claims, newest first}. */
    private ObjectNode list(long userId) {
        ArrayNode list = StandInServer.M.createArrayNode();
        List<ObjectNode> mine = claims.computeIfAbsent(userId, k -> new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) list.add(mine.get(i));
        return StandInServer.M.createObjectNode().set("giftClaims", list);
    }

    private ObjectNode newClaim(ObjectNode user, ObjectNode gift, long price, int flag) throws StandInServer.Refused {
        ObjectNode c = StandInServer.M.createObjectNode();
        c.put("id", nextClaimId++).put("giftId", gift.path("id").asLong()).put("flag", flag).put("state", "Processing")
                .put("exePrice", price).put("description", gift.path("description").asText())
                .put("imageURL", gift.path("imageURL").asText()).put("createDT", System.currentTimeMillis())
                .put("code", gift.path("code").asText()).put("reason", "");
        claims(user).add(c);
        return c;
    }

    /**
     * A claim of the user, for a parent also of the learner the account is linked to ("childId"),
     * for the customer-service account of anyone.
     */
    private ObjectNode claim(ObjectNode user, long id) throws StandInServer.Refused {
        List<ObjectNode> family = new ArrayList<>(claims(user));
        if (user.hasNonNull("childId")) family.addAll(claims.getOrDefault(user.get("childId").asLong(), new ArrayList<>()));
        if (String.valueOf(id(user)).equals(StandInServer.config(user, "CSID"))) claims.values().forEach(family::addAll);
        for (ObjectNode c : family) {
            if (c.path("id").asLong() == id) return c;
        }
        throw new StandInServer.Refused(ERR_NOT_FOUND);
    }

    private List<ObjectNode> claims(ObjectNode user) throws StandInServer.Refused {
        return claims.computeIfAbsent(id(user), k -> new ArrayList<>());
    }

    private Set<Long> favs(ObjectNode user) throws StandInServer.Refused {
        return favourites.computeIfAbsent(id(user), k -> new LinkedHashSet<>());
    }

    private void keepContact(ObjectNode user, ObjectNode claim) throws StandInServer.Refused {
        contacts.put(id(user), contact(claim));
    }

    private static ObjectNode contact(ObjectNode claim) {
        ObjectNode t = StandInServer.M.createObjectNode();
        for (String f : new String[]{"contactName", "phone", "address"}) t.set(f, claim.get(f));
        return t;
    }

    /** Whose records a request reads: with parentAccess, the learner linked to the parent account ("childId"). */
    private static long owner(ObjectNode user, ObjectNode req) throws StandInServer.Refused {
        id(user);
        return req.path("parentAccess").asBoolean() && user.hasNonNull("childId") ? user.get("childId").asLong() : id(user);
    }

    private static long id(ObjectNode user) throws StandInServer.Refused {
        if (user == null) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
        return user.get("id").asLong();
    }

    private static ObjectNode wallet(ObjectNode user) throws StandInServer.Refused {
        id(user);
        return (ObjectNode) user.get("wallet");
    }

    private static long discountTools(ObjectNode user) throws StandInServer.Refused {
        id(user);
        long n = 0;
        for (JsonNode t : user.path("toolTxns")) {
            if (t.path("toolId").asLong() == DISCOUNT_TOOL) n += t.path("amount").asLong();
        }
        return n;
    }

    private static ObjectNode gift(StandInServer srv, long id) throws StandInServer.Refused {
        for (JsonNode g : srv.record("giftshop_catalogue").path("gifts")) {
            if (g.path("id").asLong() == id) return strip(g);
        }
        throw new StandInServer.Refused(ERR_NOT_FOUND);
    }

    /** {gifts: the catalogue's gifts that pass, as the app's Gift}. */
    private static ObjectNode gifts(StandInServer srv, Predicate<JsonNode> which) {
        ArrayNode list = StandInServer.M.createArrayNode();
        for (JsonNode g : srv.record("giftshop_catalogue").path("gifts")) {
            if (which.test(g)) list.add(strip(g));
        }
        return (ObjectNode) StandInServer.M.createObjectNode().set("gifts", list);
    }

    private static ObjectNode strip(JsonNode g) {
        return ((ObjectNode) g.deepCopy()).without(Arrays.asList("pcId", "hot"));
    }
}
