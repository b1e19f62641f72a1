package stubs; // Host stand-in for Robolectric, which has no dex: Sugar ORM lists its domain classes through DexFile.

import dalvik.system.DexFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no dex: lists the classes of the class path's folders as a device's dex would. */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File dir = new File(entry);
            if (dir.isDirectory()) collect(dir, dir.getPath().length() + 1, names);
        }
        return Collections.enumeration(names);
    }

    private static void collect(File file, int root, List<String> names) {
        File[] children = file.listFiles();
        if (children == null) {
            String path = file.getPath();
            if (path.endsWith(".class")) names.add(path.substring(root, path.length() - 6).replace(File.separatorChar, '.'));
            return;
        }
        for (File child : children) collect(child, root, names);
    }
}
