/*
 * Walks every file below a JBoss VFS directory URL and returns an open stream for each regular
 * file ending in .class, one per call, then null once the list runs out.
 */
package eu.lormetia.annotation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.jboss.vfs.VirtualFile;

final class VfsResourceIterator extends ResourceIterator {

    private final List<VirtualFile> files;
    /**
     * Starts at -1 so the first pre-increment reads element 0.
     */
    private int index = -1;

    VfsResourceIterator(URL url) throws IOException {
        this.files = ((VirtualFile) url.getContent()).getChildrenRecursively();
    }

    @Override
    public InputStream next() throws IOException {
        do {
            if (++index >= files.size()) {
                return null;
            }
            VirtualFile f = files.get(index);
            if (f.isFile() && f.getName().endsWith(".class")) {
                return f.openStream();
            }
        }
        while (true);
    }
}
