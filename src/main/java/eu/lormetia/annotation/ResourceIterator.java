/*
 * Yields one stream per resource, then null once none remain.
 */
package eu.lormetia.annotation;

import java.io.IOException;
import java.io.InputStream;

/** Iterates over class files; next() gives null when none is left. */
abstract class ResourceIterator {

    public abstract InputStream next() throws IOException;
}
