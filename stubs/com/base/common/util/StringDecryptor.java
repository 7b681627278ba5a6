// Stand-in for the app's string decryptor, which is not in the tree: the hidden strings stay hidden (handed back as they are), so every request to one fails.
package com.base.common.util;

public final class StringDecryptor {
    private StringDecryptor() {
    }

    /** No decoder is part of this build: the string comes back still hidden, no address a request can reach. */
    public static String decrypt(String hidden) {
        return hidden;
    }
}
