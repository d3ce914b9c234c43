package com.dorroria.standin;

/**
 * The stand-in server's answers for the gift shop message types that need more than a seeded record.
 */
final class GiftShopAnswers {
    private GiftShopAnswers() { }

    static void install(StandInServer server) {
    }
}
