/*
 * Pairs a payload with a required Priority as an immutable value whose equality, hash and text
 * form use both fields. The constructor rejects a null priority but does not check the payload,
 * while equals and hashCode call the payload's methods.
 */
package app.event;

import com.google.android.datatransport.Priority;

public final class PriorityEvent {
    public final Object payload;
    public final Priority priority;

    public PriorityEvent(Object payload, Priority priority) {
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof PriorityEvent) {
            PriorityEvent other = (PriorityEvent) obj;
            obj = this.payload;
            other.getClass();
            return obj.equals(other.payload) && this.priority.equals(other.priority);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Mixes the payload and priority hashes with the multiplier 1000003; the constant product
        // wraps in int arithmetic.
        return ((((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode());
    }

    @Override
    public final String toString() {
        // The code part is always printed as the literal null.
        return "Event{code=" + null + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
