/*
 * Single-method unit of work that returns an untyped result.
 */
package app.task;

public interface Task {
    Object execute();
}
