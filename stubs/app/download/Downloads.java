// Stand-in for OkGo's request dispatcher (OkGo is not served): the calls in flight by tag, so a
// close button can cancel one with registry.remove(tag).
package app.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public final class Downloads {
    public static final Downloads registry = new Downloads();

    private final Map<Object, List<Call>> calls = new HashMap<>();

    public synchronized void put(Object tag, Call call) {
        List<Call> list = calls.get(tag);
        if (list == null) {
            calls.put(tag, list = new ArrayList<>());
        }
        list.add(call);
    }

    /** Cancels and forgets every call made with this tag. */
    public synchronized void remove(Object tag) {
        List<Call> list = calls.remove(tag);
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    public synchronized void done(Object tag, Call call) {
        List<Call> list = calls.get(tag);
        if (list != null) {
            list.remove(call);
        }
    }
}
