/*
 * Maps three Priority values to fixed integer codes and back: DEFAULT 0, VERY_LOW 1, HIGHEST 2.
 * The reverse table is filled from the forward one, so the two always agree.
 */
package priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import app.callback.PathUtils;

import java.util.HashMap;

public abstract class PriorityMapping {

    public static final HashMap<Priority, Integer> codeByPriority;

    public static final SparseArray<Priority> priorityByCode;

    static {
        priorityByCode = new SparseArray<>();
        codeByPriority = new HashMap<>();
        codeByPriority.put(Priority.DEFAULT, 0);
        codeByPriority.put(Priority.VERY_LOW, 1);
        codeByPriority.put(Priority.HIGHEST, 2);
        for (Priority next : codeByPriority.keySet()) {
            priorityByCode.append(codeByPriority.get(next), next);
        }
    }

    public static int toCode(Priority priority) {
        Integer valueOf = codeByPriority.get(priority);
        if (valueOf != null) {
            return valueOf;
        }
        // Any Priority without an entry in the table fails here.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority fromCode(int priorityCode) {
        Priority priority = priorityByCode.get(priorityCode);
        if (priority != null) {
            return priority;
        }
        // Any code other than 0, 1 or 2, such as 3, is rejected.
        throw new IllegalArgumentException(PathUtils.formatWithPrefix("Unknown Priority for value ", priorityCode));
    }
}
