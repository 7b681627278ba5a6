// Stand-in for the app's string decryptor, which is not in the tree: the hidden strings stay hidden, so every call fails.
package com.base.common.util;

public final class StringDecryptor {
    private StringDecryptor() {
    }

    /** Always throws: no decoder is part of this build. Callers handle it as a failed request. */
    public static String decrypt(String hidden) {
        throw new UnsupportedOperationException("hidden string: no decoder in this build");
    }
}
