package com.dorroria.standin;

/**
 * The stand-in server's answers for the learning, quiz and report message types that need more than a seeded record.
 */
final class LearningAnswers {
    private LearningAnswers() { }

    static void install(StandInServer server) {
    }
}
