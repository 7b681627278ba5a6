package app.function;

/** Hands out one object on request (the connectivity service, for the cache editor). */
public interface Supplier {
    Object get();
}
