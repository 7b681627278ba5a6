/*
 * Record for one parsed index entry: a name plus two integers from the index line. toString prints
 * it as, for example, "name: a startPos: 0 endPos: 100".
 */
package app.lut2;

public final class TextureIndexEntry {
    public String name;
    public int startPos;
    public int endPos;

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();

        str.append("name: " + name);
        str.append(" startPos: " + startPos);
        str.append(" endPos: " + endPos);

        return str.toString();
    }
}
