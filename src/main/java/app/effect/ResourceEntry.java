/*
 * Holds an entry's name and its length as a plain mutable record.
 */
package app.effect;

public final class ResourceEntry {
    public String name;
    public long length;
}
