/*
 * Mutable pair of ints. TextureUniformBinder checks first against the face count.
 */
package app.render2;

public final class IntPair {
    public int first;
    public int second;
}
