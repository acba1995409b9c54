// Stand-in for the DIF framework: file bundles (groups of uploaded files) kept in memory; a new
// instance of a bundle starts with a copy of its files.
package pt.bratevex.dif.filebundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FileBundleManager {

    private static final FileBundleManager INSTANCE = new FileBundleManager();

    private final AtomicLong ids = new AtomicLong();

    private final Map<Long, FileBundle> bundles = new ConcurrentHashMap<>();

    public static FileBundleManager getInstance() {
        return INSTANCE;
    }

    /** A new bundle with the files of the given one (none when it is unknown). */
    public FileBundle createInstance(Long fileBundleID) {
        FileBundle bundle = new FileBundle(ids.incrementAndGet());
        FileBundle source = fileBundleID == null ? null : bundles.get(fileBundleID);
        if (source != null)
            bundle.files.addAll(source.files);
        bundles.put(bundle.id, bundle);
        return bundle;
    }

    public static class FileBundle {

        private final Long id;

        private final List<String> files = new ArrayList<>();

        FileBundle(Long id) {
            this.id = id;
        }

        public Long getId() {
            return id;
        }
    }
}
