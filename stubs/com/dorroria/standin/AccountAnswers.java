package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * The stand-in server's answers for the account, hub and notification message types that need more than a seeded record.
 */
final class AccountAnswers {
    private AccountAnswers() { }

    static void install(StandInServer server) {
        // A member's answer to a team invite (the hub's dialog): pushed on to the leader whose
        // invite_teamchallenge held that invite for that member.
        server.answer("confirminvite_teamchallenge", (srv, user, request) -> {
            try {
                for (String sent : srv.received("invite_teamchallenge")) {
                    for (JsonNode invite : StandInServer.M.readTree(sent).path("tmcInvites")) {
                        if (invite.path("inviteId").asText().equals(request.path("inviteId").asText())
                                && invite.path("memberId").asLong() == request.path("memberId").asLong()) {
                            srv.push(invite.path("leaderId").asLong(), "confirminvite_teamchallenge", request.toString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return StandInServer.M.createObjectNode();
        });
    }
}
