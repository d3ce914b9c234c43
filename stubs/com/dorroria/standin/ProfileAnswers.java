package com.dorroria.standin;

/**
 * The stand-in server's answers for the learner profile message types that need more than a seeded record.
 */
final class ProfileAnswers {
    private ProfileAnswers() { }

    static void install(StandInServer server) {
    }
}
