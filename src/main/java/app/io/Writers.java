/*
 * Adapts Gson JSON element writing and arbitrary Appendables to the Writer API; asWriter passes an
 * existing Writer through unchanged and wraps anything else.
 */
package app.io;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public final class Writers {
  public static void write(JsonElement value, JsonWriter out) throws IOException {
    TypeAdapters.JSON_ELEMENT.write(out, value);
  }

  public static Writer asWriter(Appendable appendable) {
    return appendable instanceof Writer
            ? (Writer) appendable
            : new AppendableWriter(appendable);
  }

  private static final class AppendableWriter extends Writer {
    private final CharArrayView buffer = new CharArrayView();
    private final Appendable target;

    private AppendableWriter(Appendable target) {
      this.target = target;
    }

    /**
     * Closing and flushing do nothing, so this wrapper never closes or flushes the target
     * Appendable.
     */
    @Override public void close() {
    }

    @Override public void flush() {
    }

    @Override public void write(int i) throws IOException {
      target.append((char) i);
    }

    @Override public void write(char[] chars, int offset, int length) throws IOException {
      // The shared view points at the caller's array, and append reads only offset up to the
      // exclusive end offset+length, so nothing is copied here; a length of 0 appends nothing.
      buffer.chars = chars;
      target.append(buffer, offset, offset + length);
    }

    static class CharArrayView implements CharSequence {
      char[] chars;

      @Override public char charAt(int i) {
        return chars[i];
      }

      @Override public int length() {
        return chars.length;
      }

      @Override public CharSequence subSequence(int start, int end) {
        return new String(chars, start, end - start);
      }

    }
  }


}
