package com.dorroria.standin;

/**
 * The stand-in server's answers for the account, hub and notification message types that need more than a seeded record.
 */
final class AccountAnswers {
    private AccountAnswers() { }

    static void install(StandInServer server) {
    }
}
