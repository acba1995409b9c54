// Stand-in for the DIF utilities: copies a stream into another.
package pt.bratevex.utils.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    /** Copies all bytes of in (none when in is null) to out; with flush, flushes out afterwards. */
    public static void copy(InputStream in, OutputStream out, boolean flush) throws IOException {
        if (in != null)
            in.transferTo(out);
        if (flush)
            out.flush();
    }
}
