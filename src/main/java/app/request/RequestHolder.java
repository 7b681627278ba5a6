/*
 * Mutable holder for one BitmapProcessor reference, null until assigned.
 */
package app.request;

import app.lut.BitmapProcessor;

public final class RequestHolder {
    public BitmapProcessor request;
}
