/*
 * install registers request handlers on one server that share a map of matches by activity id, a
 * cache of player profiles and an activity id counter starting at 70000, all held in local
 * variables its lambdas capture, so each server keeps its own games. Only the report answer is
 * reached from outside, through the weak REPORTS map keyed by server. get_fschallenge and the two
 * enroll handlers create a Match through the local Hub helper, which deep-copies the quizzes,
 * stamps them with the new aId and registers the match. The three submit types share one handler
 * that writes answers into that Match, and the report and rank handlers later read its answered
 * and points maps. A submit or begin for an aId no handler created is refused with 404, and the
 * report gives null, so a match must be started before it is played or reported.
 */
package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in server's answers for the challenge message types that need more than a seeded record.
 *
 * Each full-fun, ring or team challenge is one activity (a fresh aId), paid with the coin type's cost
 * (StandInServer.pay), with the quizzes of the get_fschallenge record or, for ring and team, numQuiz
 * quizzes of the subject sent, dealt as LearningAnswers does ("ans" and "answer" of each quiz are
 * revealed only by submit_*answer), its human players and robots (the users of the
 * begin_ringchallenge and begin_teamchallenge records). An answer scores 10 if right; each robot
 * answers a quiz along with the first human to answer it, scoring 5. After every answer the updates go to the humans of the activity; once every
 * human has answered every quiz, or the time given (timePeriod, duration, plus 5 s for the app's
 * start animation) has run out, end_<kind> follows. Pushes caused by a request go out after its
 * reply, in the order of protocol section 3.2.
 * get_challengerank lists the record's ranks and, last, the user's own: the points won here in that
 * kind of challenge (type 3 ring, 4 team, any other all). report() gives get_stlquizreport for these
 * activities.
 */
final class ChallengeAnswers {
    private ChallengeAnswers() { }

    private static ObjectNode obj() { return StandInServer.M.createObjectNode(); }

    private static final class Match {
        String kind;
        long aId;
        int coinType;
        boolean ended;
        ArrayNode quizs;
        long start = System.currentTimeMillis();
        final List<Long> humans = new ArrayList<>();
        final Map<Long, JsonNode> robots = new LinkedHashMap<>(); // id -> profile
        final Map<Long, String> teams = new HashMap<>(); // player -> team inviteId
        final Map<Long, Map<Long, long[]>> answered = new HashMap<>(); // player -> quiz -> {1 right / 2 wrong, time}
        final Map<Long, Integer> points = new HashMap<>();
    }

    /** The get_stlquizreport answer for the activities each server's ChallengeAnswers ran. */
    private static final Map<StandInServer, StandInServer.Answer> REPORTS = new WeakHashMap<>();

    /**
     * The report (get_stlquizreport) of a full-fun, ring or team challenge this class ran, for
     * LearningAnswers' get_stlquizreport to consult before its seeded record; null for another aId.
     */
    static JsonNode report(StandInServer server, ObjectNode user, ObjectNode request) throws StandInServer.Refused {
        StandInServer.Answer a = REPORTS.get(server);
        return a == null ? null : a.answer(server, user, request);
    }

    private static long time(Map<Long, long[]> answers) {
        long time = 0;
        for (long[] a : answers.values()) time = Math.max(time, a[1]);
        return time;
    }

    static void install(final StandInServer server) {
        final Map<Long, Match> matches = new HashMap<>();
        final Map<Long, ObjectNode> players = new HashMap<>(); // user id -> profile, as seen here
        final long[] nextAId = {70000};

        class Hub {
            long id(ObjectNode user) throws StandInServer.Refused {
                if (user == null) throw new StandInServer.Refused(StandInServer.ERR_REJECTED);
                players.put(user.get("id").asLong(), user);
                return user.get("id").asLong();
            }

            ObjectNode player(long id) {
                ObjectNode u = obj().put("id", id);
                for (String login : players.containsKey(id) ? new ArrayList<String>() : server.received("login")) {
                    try {
                        ObjectNode a = server.account(StandInServer.M.readTree(login).path("name").asText());
                        if (a != null && a.get("id").asLong() == id) players.put(id, a);
                    } catch (IOException ignored) { }
                }
                ObjectNode p = players.get(id);
                for (String f : new String[]{"name", "imageURL", "slogan", "chTotal", "chSuccess", "cpTotal", "cpSuccess"}) {
                    if (p != null) u.set(f, p.get(f));
                }
                return u;
            }

            Match start(String kind, JsonNode quizs, long human, int coinType) {
                Match m = new Match();
                m.kind = kind;
                m.coinType = coinType;
                m.quizs = quizs.deepCopy();
                m.aId = nextAId[0]++;
                for (JsonNode q : m.quizs) ((ObjectNode) q).put("aId", m.aId).put("submitted", false).put("toolType", 0).put("toolValue", 0);
                m.humans.add(human);
                matches.put(m.aId, m);
                return m;
            }

            void end(Match m) {
                if (m.ended) return;
                m.ended = true;
                for (long human : m.humans) server.pushLater(human, "end_" + m.kind, obj().put("aId", m.aId));
            }

            /** The time given runs out (plus the app's start animation): the activity ends. */
            void deadline(Match m, int seconds) {
                server.schedule(() -> {
                    synchronized (server) { end(m); }
                }, seconds + 5);
            }

            /** The quizzes as players get them: without the right letters and the explanation. */
            ArrayNode shown(Match m) {
                ArrayNode quizs = m.quizs.deepCopy();
                for (JsonNode q : quizs) ((ObjectNode) q).put("ans", "").remove("answer");
                return quizs;
            }

            ObjectNode update(long aId, long userId, int score, int toolType, long time, boolean correct) {
                ObjectNode u = obj();
                u.putObject("quizAnswerUpdate").put("aId", aId).put("userId", userId).put("score", score)
                        .put("toolType", toolType).put("totalTime", time).put("correct", correct ? 1 : 2);
                return u;
            }
        }
        final Hub hub = new Hub();

        StandInServer.Answer submit = (srv, user, req) -> {
            long uid = hub.id(user);
            JsonNode a = req.path("answer");
            long aId = a.path("aId").asLong();
            Match m = matches.get(aId);
            JsonNode quiz = null;
            for (JsonNode q : m == null ? StandInServer.M.createArrayNode() : m.quizs) {
                if (q.path("id").asLong() == a.path("quizId").asLong()) quiz = q;
            }
            if (quiz == null || !m.humans.contains(uid)) throw new StandInServer.Refused("404");
            String ans = quiz.path("ans").asText("");
            boolean correct = ans.equals(a.path("userAnswer").asText());
            ObjectNode out = obj();
            ((ObjectNode) out.putObject("answer").setAll((ObjectNode) a)).put("actualAnswer", ans).put("answer", quiz.path("answer").asText(""));
            long time = System.currentTimeMillis() - m.start;
            long quizId = quiz.get("id").asLong();
            if (m.ended || m.answered.computeIfAbsent(uid, k -> new LinkedHashMap<>()).putIfAbsent(quizId, new long[]{correct ? 1 : 2, time}) != null) {
                return out;
            }
            m.points.merge(uid, correct ? 10 : 0, Integer::sum);
            List<ObjectNode> updates = new ArrayList<>();
            updates.add(hub.update(aId, uid, correct ? 10 : 0, a.path("toolType").asInt(), time, correct));
            for (long robot : m.robots.keySet()) {
                if (m.answered.computeIfAbsent(robot, k -> new LinkedHashMap<>()).putIfAbsent(quizId, new long[]{1, time}) == null) {
                    m.points.merge(robot, 5, Integer::sum);
                    updates.add(hub.update(aId, robot, 5, 0, time, true));
                }
            }
            for (long human : m.humans) {
                for (int i = 0; i < updates.size(); i++) {
                    server.pushLater(human, (i == 0 ? "useranswerupdate_" : "robotanswerupdate_") + m.kind, updates.get(i));
                }
            }
            boolean done = true;
            for (long human : m.humans) done &= m.answered.getOrDefault(human, new HashMap<>()).size() == m.quizs.size();
            if (done) hub.end(m);
            return out;
        };
        server.answer("submit_fscanswer", submit);
        server.answer("submit_rscanswer", submit);
        server.answer("submit_tmcanswer", submit);

        server.answer("get_fschallenge", (srv, user, req) -> {
            ObjectNode out = srv.record("get_fschallenge").deepCopy();
            long uid = hub.id(user);
            srv.pay(user, "FSL", req.path("coinType").asInt());
            out.set("quizs", hub.shown(hub.start("fschallenge", out.path("quizs"), uid, req.path("coinType").asInt())));
            return out;
        });

        server.answer("begin_fschallenge", (srv, user, req) -> {
            Match m = matches.get(req.path("aId").asLong());
            if (m == null || !m.humans.contains(hub.id(user))) throw new StandInServer.Refused("404");
            m.start = System.currentTimeMillis();
            hub.deadline(m, req.path("timePeriod").asInt());
            return obj();
        });

        server.answer("enroll_ringchallenge", (srv, user, req) -> {
            long uid = hub.id(user);
            JsonNode ring = req.path("ringChallenge");
            srv.pay(user, "RGC", ring.path("coinType").asInt());
            ObjectNode begin = srv.record("begin_ringchallenge").deepCopy();
            Match m = hub.start("ringchallenge", LearningAnswers.quizs(srv, "subjectId", ring.path("subjectId").asLong(),
                    begin.path("numQuiz").asInt(10)), uid, ring.path("coinType").asInt());
            ArrayNode users = begin.putArray("users").add(hub.player(uid));
            for (JsonNode robot : srv.record("begin_ringchallenge").path("users")) {
                m.robots.put(robot.path("id").asLong(), robot);
                users.add(robot);
            }
            begin.set("quizs", hub.shown(m));
            server.pushLater(uid, "begin_ringchallenge", begin);
            hub.deadline(m, begin.path("timePeriod").asInt());
            return obj();
        });

        server.answer("invite_teamchallenge", (srv, user, req) -> {
            long uid = hub.id(user);
            ObjectNode out = obj();
            ArrayNode results = out.putArray("tmcInviteResults");
            for (JsonNode invite : req.path("tmcInvites")) {
                long member = invite.path("memberId").asLong();
                ObjectNode push = obj();
                push.set("tmcInvite", invite);
                boolean online;
                try { online = srv.push(member, "invite_tmcmember", push.toString()); } catch (IOException e) { online = false; }
                results.addObject().put("inviteId", invite.path("inviteId").asText()).put("userId", member).put("status", online ? 0 : 1);
            }
            return out;
        });

        server.answer("enroll_teamchallenge", (srv, user, req) -> {
            long uid = hub.id(user);
            JsonNode team = req.path("teamChallenge");
            String inviteId = team.path("inviteId").asText();
            srv.pay(user, "TMC", team.path("coinType").asInt());
            ObjectNode begin = srv.record("begin_teamchallenge").deepCopy();
            ObjectNode match = (ObjectNode) begin.get("teamChallengeMatch");
            Match m = hub.start("teamchallenge", LearningAnswers.quizs(srv, "subjectId", team.path("subjectId").asLong(),
                    match.path("numQuiz").asInt(10)), uid, team.path("coinType").asInt());
            ObjectNode own = obj().put("inviteId", inviteId);
            ArrayNode ownUsers = own.putArray("users");
            for (JsonNode u : team.path("users")) {
                long id = u.path("id").asLong();
                if (id != uid) m.humans.add(id);
                m.teams.put(id, inviteId);
                ownUsers.add(hub.player(id));
            }
            ArrayNode teams = (ArrayNode) match.get("teamChallenges");
            for (JsonNode other : teams) {
                for (JsonNode robot : other.path("users")) {
                    m.robots.put(robot.path("id").asLong(), robot);
                    m.teams.put(robot.path("id").asLong(), other.path("inviteId").asText());
                }
            }
            teams.insert(0, own);
            match.put("aId", m.aId).set("quizs", hub.shown(m));
            for (long member : m.humans) if (member != uid) server.pushLater(member, "enroll_tmcmember", obj().put("inviteId", inviteId));
            for (long human : m.humans) server.pushLater(human, "begin_teamchallenge", begin);
            hub.deadline(m, match.path("duration").asInt());
            return obj();
        });

        // As LearningAnswers builds its reports, with one challenges row per player (inviteId: the team).
        REPORTS.put(server, (srv, user, req) -> {
            Match m = matches.get(req.path("aId").asLong());
            if (m == null) return null;
            long uid = hub.id(user);
            if (!m.humans.contains(uid)) throw new StandInServer.Refused("404");
            ObjectNode out = obj();
            ArrayNode results = out.putArray("stlQuizReportResults");
            Map<Long, long[]> given = m.answered.getOrDefault(uid, new HashMap<>());
            int correct = 0;
            for (JsonNode q : m.quizs) {
                long[] r = given.get(q.get("id").asLong());
                ObjectNode row = results.addObject().put("id", results.size()).put("aId", m.aId).put("quizId", q.get("id").asLong())
                        .put("answered", r == null ? 0 : r[0]).put("createDT", m.start);
                if (r != null) row.put("answerDT", m.start + r[1]);
                if (r != null && r[0] == 1) correct++;
            }
            int score = m.points.getOrDefault(uid, 0);
            out.putObject("userInfo").put("activityTime", time(given)).put("quizNum", m.quizs.size()).put("quizCorrect", correct)
                    .put("goldScore", m.coinType == 1 ? score : 0).put("silverScore", m.coinType == 1 ? 0 : score)
                    .put("activityType", m.kind.equals("fschallenge") ? 2 : m.kind.equals("ringchallenge") ? 3 : 4);
            out.putArray("stlQuizReportScores").addObject().put("rType", 0).put("typeName", "System").put("rItem", 10)
                    .put("itemName", "Correct answers").put("count", correct).put("sumAmount", score).put("status", 0);
            out.putArray("achievePlans");
            ArrayNode challenges = out.putArray("challenges");
            List<Long> all = new ArrayList<>(m.humans);
            all.addAll(m.robots.keySet());
            for (long p : all) {
                JsonNode profile = m.robots.containsKey(p) ? m.robots.get(p) : hub.player(p);
                ObjectNode row = challenges.addObject().put("aId", m.aId).put("inviteId", m.teams.get(p)).put("userId", p)
                        .put("userName", profile.path("name").asText()).put("sumPoint", m.points.getOrDefault(p, 0))
                        .put("totalTime", time(m.answered.getOrDefault(p, new HashMap<>())));
                for (String f : new String[]{"imageURL", "slogan", "chTotal", "chSuccess", "cpTotal", "cpSuccess"}) row.set(f, profile.get(f));
            }
            out.put("giftNum", LearningAnswers.giftNum(srv, user));
            return out;
        });

        server.answer("get_challengerank", (srv, user, req) -> {
            long uid = hub.id(user);
            int type = req.path("challengeType").asInt();
            long score = 0;
            for (Match m : matches.values()) {
                if (type == 3 && !m.kind.equals("ringchallenge") || type == 4 && !m.kind.equals("teamchallenge")) continue;
                score += m.points.getOrDefault(uid, 0);
            }
            ObjectNode out = srv.record("get_challengerank").deepCopy();
            long rank = 1;
            for (JsonNode r : out.path("challengeRanks")) if (r.path("score").asLong() > score) rank++;
            ObjectNode self = hub.player(uid).put("userName", user.path("name").asText()).put("score", score).put("rank", rank);
            ((ArrayNode) out.get("challengeRanks")).add(self);
            return out;
        });
    }
}
