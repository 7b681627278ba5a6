/*
 * Empty abstract base type; only concrete subclasses of it can be instantiated.
 */
package app.filter3;

public abstract class FilterTypeMap {
}
