package com.dorroria.standin;

/**
 * The stand-in server's answers for the chat message types that need more than a seeded record.
 */
final class ChatAnswers {
    private ChatAnswers() { }

    static void install(StandInServer server) {
    }
}
