/*
 * Turns the package name into a resource path, for example com.bellelin.interceptor into
 * com/bellelin/interceptor, and walks every root the class loader holds for that path. ASM reads
 * each stream only for its class name. The class is then loaded without being initialized and is
 * kept when it carries the annotation.
 */
package eu.lormetia.annotation;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jboss.vfs.VFS;
import org.objectweb.asm.ClassReader;

/** Finds the annotated classes of a package and its subpackages in directories, jars and VFS. */
public final class AnnotationDetector {

    public static List<Class<?>> detect(ClassLoader loader, String packageName,
            Class<? extends Annotation> annotation) throws Exception {
        String path = packageName.replace('.', '/');
        List<Class<?>> found = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(path))) {
            ResourceIterator iterator;
            // Jar roots are read without caching and limited to entries under the package prefix;
            // file roots are resolved through VFS, and other protocols go to VFS directly.
            if (url.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                iterator = new ZipFileIterator(connection.getJarFile(), new String[] {path + "/"});
            } else if (url.getProtocol().equals("file")) {
                iterator = new VfsResourceIterator(VFS.getChild(url).toURL());
            } else {
                iterator = new VfsResourceIterator(url);
            }
            for (InputStream next; (next = iterator.next()) != null;) {
                try (InputStream stream = next) {
                    // Only zip entries are filtered by the .class suffix, and the stream is closed
                    // whether or not it is read.
                    if (!(iterator instanceof ZipFileIterator zip) || zip.getEntry().getName().endsWith(".class")) {
                        Class<?> type = Class.forName(new ClassReader(stream).getClassName().replace('/', '.'),
                                false, loader);
                        if (type.isAnnotationPresent(annotation)) {
                            found.add(type);
                        }
                    }
                }
            }
        }
        return found;
    }
}
