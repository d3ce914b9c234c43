package com.dorroria.standin;

/**
 * The stand-in server's answers for the parent award, payment and admin message types that need more than a seeded record.
 */
final class ParentAnswers {
    private ParentAnswers() { }

    static void install(StandInServer server) {
    }
}
