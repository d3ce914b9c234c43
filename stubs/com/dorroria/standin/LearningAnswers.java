package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The stand-in server's answers for the learning, quiz and report message types that need more than a seeded record.
 *
 * Quizzes come from the record "learning_quizbank" (each with subjectId and topicId; "ans" and
 * "answer" are revealed only by submit_*answer), topics from "learning_topics". A star learning
 * (get_starlearning, by topic if given, else by subject; subject 0 = any) or VF learning
 * (get_vflearning, by topic) is one activity (a fresh aId) of up to numQuiz quizzes (quizs() deals
 * them, for challenges too), paid with the coin type's cost (StandInServer.pay). A right answer
 * scores 10 (silver or gold score by the coin type). After each answer's reply go the pushes
 * useranswerupdate_<kind>, and after the last one end_<kind> (protocol 3.2 item 1).
 * get_stlquizreport and get_anaquizview are built from the answers given; an aId this class did not
 * start is answered from a seeded record of the same type, if any. Referrals: update_referby links
 * the user to a referrer (an account); get_referees lists who named the user, get_referbyname the
 * referrer's name. update_grade keeps the grade on the account, get_quizsbypage pages a topic's
 * quizzes (ten a page) and update_quizdirty takes a quiz out of later activities.
 */
final class LearningAnswers {
    private LearningAnswers() { }

    /** errCode for an unknown activity or quiz. */
    static final String ERR_UNKNOWN = "404";

    private static final class Activity {
        long userId;
        int type, coinType;
        final long start = System.currentTimeMillis();
        final List<JsonNode> quizs = new ArrayList<>();
        final Map<Long, ObjectNode> answers = new LinkedHashMap<>(); // quizId -> answer
    }

    private static ObjectNode obj() { return StandInServer.M.createObjectNode(); }

    /** Quizzes marked dirty, per server. */
    private static final Map<StandInServer, Set<Long>> DIRTY = new WeakHashMap<>();

    /** Up to {@code max} quizzes of the bank, not marked dirty, whose {@code key} is {@code value} (0: any). */
    static ArrayNode quizs(StandInServer server, String key, long value, int max) {
        ArrayNode out = StandInServer.M.createArrayNode();
        for (JsonNode q : server.record("learning_quizbank").path("quizs")) {
            if (out.size() < max && (value == 0 || q.path(key).asLong() == value) && !DIRTY.get(server).contains(q.path("id").asLong())) out.add(q);
        }
        return out;
    }

    /** Gifts the user's coins reach now, or (negative) the coins still missing for the cheapest. */
    static long giftNum(StandInServer srv, ObjectNode user) {
        long coins = user.path("wallet").path("gold").asLong() + user.path("wallet").path("silver").asLong(), gifts = 0, missing = Long.MAX_VALUE;
        for (JsonNode g : srv.record("giftshop_catalogue") == null ? obj() : srv.record("giftshop_catalogue").path("gifts")) {
            if (g.path("qty").asInt() == 0) continue;
            if (g.path("disPrice").asLong() <= coins) gifts++;
            else missing = Math.min(missing, g.path("disPrice").asLong() - coins);
        }
        return gifts > 0 || missing == Long.MAX_VALUE ? gifts : -missing;
    }

    static void install(final StandInServer server) {
        final Map<Long, Activity> activities = new HashMap<>();
        final Set<Long> dirty = new HashSet<>();
        DIRTY.put(server, dirty);
        final Map<Long, Long> referBy = new HashMap<>(); // referee id -> referrer id
        final long[] nextAId = {50000};

        class Util {
            long id(ObjectNode user) throws StandInServer.Refused {
                if (user == null) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
                return user.get("id").asLong();
            }

            ObjectNode start(ObjectNode user, int type, ObjectNode req, String key, long value) throws StandInServer.Refused {
                Activity a = new Activity();
                a.userId = id(user);
                a.type = type;
                a.coinType = req.path("coinType").asInt();
                server.pay(user, type == 6 ? "VFL" : "STL", a.coinType);
                long aId = nextAId[0]++;
                ArrayNode quizs = StandInServer.M.createArrayNode();
                for (JsonNode q : quizs(server, key, value, req.path("numQuiz").asInt(10))) {
                    a.quizs.add(q);
                    ObjectNode shown = q.deepCopy();
                    shown.put("aId", aId).put("ans", "").put("submitted", false).put("toolType", 0).put("toolValue", 0);
                    shown.remove("answer");
                    quizs.add(shown);
                }
                activities.put(aId, a);
                ObjectNode out = obj();
                out.set("quizs", quizs);
                out.put("timePeriod", server.record("learning_quizbank").path("timePeriod").asInt(300));
                return out;
            }

            Activity own(ObjectNode user, ObjectNode req) throws StandInServer.Refused {
                long uid = id(user);
                Activity a = activities.get(req.path("aId").asLong());
                if (a == null) return null;
                if (a.userId != uid && !(req.path("parentAccess").asBoolean() && user.path("childId").asLong() == a.userId)) {
                    throw new StandInServer.Refused(ERR_UNKNOWN);
                }
                return a;
            }

            JsonNode quiz(long quizId) throws StandInServer.Refused {
                for (JsonNode q : server.record("learning_quizbank").path("quizs")) if (q.path("id").asLong() == quizId) return q;
                throw new StandInServer.Refused(ERR_UNKNOWN);
            }

            JsonNode seeded(String type) throws StandInServer.Refused {
                JsonNode r = server.record(type);
                if (r == null) throw new StandInServer.Refused(ERR_UNKNOWN);
                return r;
            }
        }
        final Util util = new Util();

        // The home screen's grade picker: the account keeps the grade for later logins.
        server.answer("update_grade", (srv, user, req) -> {
            util.id(user);
            user.put("grade", req.path("grade").asText());
            return obj();
        });
        server.answer("get_topics", (srv, user, req) -> {
            ObjectNode out = obj();
            ArrayNode topics = out.putArray("topics");
            for (JsonNode t : srv.record("learning_topics").path("topics")) {
                if (t.path("subjectId").asLong() == req.path("subjectId").asLong()) topics.add(t);
            }
            return out;
        });
        server.answer("get_starlearning", (srv, user, req) -> req.path("topicId").asLong() != 0
                ? util.start(user, 1, req, "topicId", req.path("topicId").asLong())
                : util.start(user, 1, req, "subjectId", req.path("subjectId").asLong()));
        server.answer("get_vflearning", (srv, user, req) -> util.start(user, 6, req, "topicId", req.path("topicId").asLong()));

        StandInServer.Answer submit = (srv, user, req) -> {
            long uid = util.id(user);
            JsonNode a = req.path("answer");
            long aId = a.path("aId").asLong();
            Activity act = activities.get(aId);
            JsonNode quiz = null;
            for (JsonNode q : act == null ? new ArrayList<JsonNode>() : act.quizs) {
                if (q.path("id").asLong() == a.path("quizId").asLong()) quiz = q;
            }
            if (quiz == null || act.userId != uid) throw new StandInServer.Refused(ERR_UNKNOWN);
            String ans = quiz.path("ans").asText("");
            ObjectNode out = obj();
            ((ObjectNode) out.putObject("answer").setAll((ObjectNode) a)).put("actualAnswer", ans).put("answer", quiz.path("answer").asText(""));
            if (act.answers.containsKey(quiz.get("id").asLong())) return out;
            boolean correct = ans.equals(a.path("userAnswer").asText());
            long time = System.currentTimeMillis() - act.start;
            ObjectNode given = obj().put("userAnswer", a.path("userAnswer").asText()).put("correct", correct)
                    .put("score", correct ? 10 : 0).put("answerDT", System.currentTimeMillis()).put("time", time);
            act.answers.put(quiz.get("id").asLong(), given);
            String kind = act.type == 6 ? "vflearning" : "starlearning";
            ObjectNode update = obj();
            update.putObject("quizAnswerUpdate").put("aId", aId).put("userId", uid).put("score", correct ? 10 : 0)
                    .put("toolType", a.path("toolType").asInt()).put("totalTime", time).put("correct", correct ? 1 : 2);
            server.pushLater(uid, "useranswerupdate_" + kind, update);
            if (act.answers.size() == act.quizs.size()) server.pushLater(uid, "end_" + kind, obj().put("aId", aId));
            return out;
        };
        server.answer("submit_stlanswer", submit);
        server.answer("submit_vflanswer", submit);

        // Tool 6 takes away one wrong option, tool 7 two.
        server.answer("get_answersremove", (srv, user, req) -> {
            JsonNode quiz = util.quiz(req.path("quizId").asLong());
            int n = req.path("toolType").asInt() == 7 ? 2 : 1;
            ArrayNode removed = StandInServer.M.createArrayNode();
            String ans = quiz.path("ans").asText("");
            for (int i = 0; i < quiz.path("ansQty").asInt() && removed.size() < n; i++) {
                String letter = String.valueOf((char) ('A' + i));
                if (!ans.contains(letter)) removed.add(letter);
            }
            ObjectNode out = obj();
            out.set("answersRemove", removed);
            return out;
        });

        server.answer("get_stlquizreport", (srv, user, req) -> {
            Activity act = util.own(user, req);
            if (act == null) {
                JsonNode c = ChallengeAnswers.report(srv, user, req);
                return c != null ? c : util.seeded("get_stlquizreport");
            }
            long aId = req.path("aId").asLong();
            ObjectNode owner = user.path("id").asLong() == act.userId ? user : srv.account(act.userId);
            ObjectNode out = obj();
            ArrayNode results = out.putArray("stlQuizReportResults");
            int correct = 0;
            long score = 0, time = 0;
            for (JsonNode q : act.quizs) {
                ObjectNode given = act.answers.get(q.path("id").asLong());
                ObjectNode r = results.addObject().put("id", results.size()).put("aId", aId).put("quizId", q.path("id").asLong())
                        .put("answered", given == null ? 0 : given.path("correct").asBoolean() ? 1 : 2).put("createDT", act.start);
                if (given == null) continue;
                r.put("answerDT", given.path("answerDT").asLong());
                correct += given.path("correct").asBoolean() ? 1 : 0;
                score += given.path("score").asLong();
                time = Math.max(time, given.path("time").asLong());
            }
            out.putObject("userInfo").put("activityTime", time).put("quizNum", act.quizs.size()).put("quizCorrect", correct)
                    .put("activityScore", score).put("goldScore", act.coinType == 1 ? score : 0)
                    .put("silverScore", act.coinType == 1 ? 0 : score).put("activityType", act.type);
            out.putArray("stlQuizReportScores").addObject().put("rType", 0).put("typeName", "System").put("rItem", 10)
                    .put("itemName", "Correct answers").put("count", correct).put("sumAmount", score).put("status", 0);
            out.putArray("achievePlans");
            ObjectNode self = out.putArray("challenges").addObject().put("aId", aId).putNull("inviteId").put("userId", act.userId)
                    .put("sumPoint", score).put("totalTime", time);
            for (String f : new String[]{"name", "imageURL", "slogan", "chTotal", "chSuccess", "cpTotal", "cpSuccess"}) {
                if (owner != null) self.set(f.equals("name") ? "userName" : f, owner.get(f));
            }
            out.put("giftNum", giftNum(srv, user));
            return out;
        });

        server.answer("get_anaquizview", (srv, user, req) -> {
            Activity act = util.own(user, req);
            if (act == null) return util.seeded("get_anaquizview");
            ObjectNode out = obj();
            ArrayNode views = out.putArray("quizViews");
            for (JsonNode q : act.quizs) {
                ObjectNode given = act.answers.get(q.path("id").asLong());
                views.addObject().put("question", q.path("question").asText("")).put("quesOpt", q.path("quesOpt").asText(""))
                        .put("answer", q.path("answer").asText("")).put("actAns", q.path("ans").asText(""))
                        .put("userAns", given == null ? "" : given.path("userAnswer").asText(""))
                        .put("subjectId", q.path("subjectId").asLong()).put("subjectName", q.path("subjectName").asText(""))
                        .put("imageName", q.path("subjectImageName").asText("")).put("gradeDesc", q.path("gradeDesc").asText(""))
                        .put("topicName", q.path("topicName").asText("")).put("topicImageName", q.path("topicImageName").asText(""))
                        .put("level", q.path("level").asDouble());
            }
            return out;
        });

        // The quiz check tool: every quiz of a topic, ten a page (page 0 first), answers shown.
        server.answer("get_quizsbypage", (srv, user, req) -> {
            ObjectNode out = obj();
            ArrayNode quizs = out.putArray("quizs");
            int skip = req.path("page").asInt() * 10;
            for (JsonNode q : srv.record("learning_quizbank").path("quizs")) {
                if (q.path("topicId").asLong() != req.path("topicId").asLong() || skip-- > 0 || quizs.size() >= 10) continue;
                quizs.add(((ObjectNode) q.deepCopy()).put("submitted", false).put("toolType", 0).put("toolValue", 0));
            }
            return out;
        });
        // A quiz marked dirty is no longer dealt out in learning activities or challenges.
        server.answer("update_quizdirty", (srv, user, req) -> {
            dirty.add(util.quiz(req.path("quizId").asLong()).path("id").asLong());
            return obj();
        });

        server.answer("update_referby", (srv, user, req) -> {
            long uid = util.id(user);
            long by = req.path("referBy").asLong();
            if (referBy.containsKey(uid) || by == uid || srv.account(by) == null) throw new StandInServer.Refused(ERR_UNKNOWN);
            referBy.put(uid, by);
            user.put("referBy", by);
            return obj();
        });
        server.answer("get_referbyname", (srv, user, req) -> {
            Long by = referBy.get(util.id(user));
            ObjectNode referrer = by == null ? null : srv.account(by);
            if (referrer == null) throw new StandInServer.Refused(ERR_UNKNOWN);
            return obj().put("name", referrer.path("name").asText());
        });
        server.answer("get_referees", (srv, user, req) -> {
            long uid = util.id(user);
            ObjectNode out = obj();
            ArrayNode list = out.putArray("referees");
            for (Map.Entry<Long, Long> e : referBy.entrySet()) {
                if (e.getValue() != uid) continue;
                ObjectNode acc = srv.account(e.getKey());
                list.addObject().put("id", e.getKey()).put("name", acc == null ? "" : acc.path("name").asText())
                        .set("imageURL", acc == null ? null : acc.get("imageURL"));
            }
            return out;
        });
    }
}
