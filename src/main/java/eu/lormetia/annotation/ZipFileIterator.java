/*
 * Streams the entries of a zip file one at a time, skipping directories and, when a filter is
 * given, any entry whose name starts with none of its prefixes. The entry behind the latest stream
 * stays readable through getEntry.
 */
package eu.lormetia.annotation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ZipFileIterator extends ResourceIterator {

    private final ZipFile zipFile;
    /**
     * Null accepts every non-directory entry; an empty array accepts none.
     */
    private final String[] entryNameFilter;
    private final Enumeration<? extends ZipEntry> entries;

    private ZipEntry current;

    ZipFileIterator(ZipFile zipFile, String[] entryNameFilter) throws IOException {
        this.zipFile = zipFile;
        this.entryNameFilter = entryNameFilter;
        this.entries = zipFile.entries();
    }

    public ZipEntry getEntry() {
        return current;
    }

    /**
     * Will return filtered. Must close returned streams by self. Closes
     * ZipFile on exhaust
     */
    public InputStream next() throws IOException {
        do {
            if (!entries.hasMoreElements()) {
                try {
                    // A failure to close is swallowed so that running out of entries still yields
                    // null.
                    zipFile.close();
                } catch (IOException ignore) {

                }
                return null;
            }
            current = entries.nextElement();
            if (accept(current)) {
                return zipFile.getInputStream(current);
            }
        }
        while (true);
    }

    private boolean accept(ZipEntry entry) {
        if (entry.isDirectory()) {
            return false;
        }
        if (entryNameFilter == null) {
            return true;
        }
        for (String filter : entryNameFilter) {
            if (entry.getName().startsWith(filter)) {
                return true;
            }
        }
        return false;
    }
}
