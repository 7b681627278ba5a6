/*
 * Immutable reference to a LUT filter by list position, name and path; the constructor takes
 * position first.
 */
package t1;

public final class LutFilterRef {
    public final String name;
    public final String path;
    public final int position;

    public LutFilterRef(int position, String name, String path) {
        this.name = name;
        this.path = path;
        this.position = position;
    }
}
