/*
 * Adds a SchemeKey to a list unless an equal key is already there. A different key that shares a
 * name fails Checks.check.
 */
package app.stream2;

import mediautil.Checks;

import java.util.Comparator;
import java.util.List;

public abstract class UniqueAddUtil implements Comparator {
    public static void addIfAbsent(List list, SchemeKey key) {
        // contains uses SchemeKey.equals, so an identical key is skipped silently and the name
        // scan runs only for new keys.
        if (!list.contains(key)) {
            // Each scheme name may appear only once in the list
            int i = 0;
            while (i < list.size()) {
                SchemeKey existing = (SchemeKey) list.get(i);
                Checks.check(!existing.name.equals(key.name));
                i++;
            }
            list.add(key);
        }
    }
}
