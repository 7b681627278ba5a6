/*
 * Abstract base that implements StreamExtractor and adds nothing, leaving every method to
 * subclasses.
 */
package app.extractor;

import extractor.StreamExtractor;

public abstract class BaseExtractor implements StreamExtractor {}
