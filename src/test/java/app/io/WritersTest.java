/*
 * Checks the two Writers helpers: write emits a Gson element as compact JSON in property order,
 * and asWriter adapts a text target to a Writer.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class WritersTest {

  @Test
  public void writeSerialisesTheElement() throws Exception {
    JsonObject object = new JsonObject();
    object.addProperty("pin", 110001);
    object.addProperty("office", "Janpath S.O");
    StringWriter text = new StringWriter();
    Writers.write(object, new JsonWriter(text));
    assertEquals("{\"pin\":110001,\"office\":\"Janpath S.O\"}", text.toString());
  }

  @Test
  public void asWriterPassesWritersThroughAndCopiesSlicesOfOthers() throws Exception {
    StringWriter writer = new StringWriter();
    assertSame(writer, Writers.asWriter(writer));

    StringBuilder builder = new StringBuilder();
    Writer wrapped = Writers.asWriter(builder);
    // Offset 2 and length 3 of "abcdefg" append "cde".
    wrapped.write("abcdefg".toCharArray(), 2, 3);
    wrapped.write('!');
    // Writing after close still appends, so the wrapper's close does not end it.
    wrapped.close();
    wrapped.write('?');
    assertEquals("cde!?", builder.toString());
  }
}
