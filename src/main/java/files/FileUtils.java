package files;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies every byte of in to out, then closes both, so the target file is complete once this
     * returns.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            // Both streams are closed even if a read or write throws, so callers must not reuse
            // them.
            in.close();
            out.close();
        }
    }

    public static void copyFile(String fromPath, String toPath) throws IOException {
        // The target file is created or truncated before any byte is copied.
        copyStream(new FileInputStream(fromPath), new FileOutputStream(toPath));
    }
}
