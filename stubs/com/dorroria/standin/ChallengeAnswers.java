package com.dorroria.standin;

/**
 * The stand-in server's answers for the challenge message types that need more than a seeded record.
 */
final class ChallengeAnswers {
    private ChallengeAnswers() { }

    static void install(StandInServer server) {
    }
}
