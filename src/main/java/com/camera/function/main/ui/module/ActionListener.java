/*
 * Declares an empty interface with no methods.
 */
package com.camera.function.main.ui.module;

public interface ActionListener {
}
