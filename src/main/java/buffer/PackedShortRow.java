/*
 * Base for rows that read 16-bit fields from a shared ByteBuffer, relative to a start offset.
 */
package buffer;

import java.nio.ByteBuffer;

public abstract class PackedShortRow {
  public ByteBuffer data;

  public int offset;
  public int limit;
  public int index;


  public final int readShort(int fieldOffset) {
    // A field at or past limit reads as 0. getShort is absolute, so the buffer's position does not
    // change.
    if (fieldOffset >= limit)
      return 0;

    return data.getShort(offset + fieldOffset);
  }

  public PackedShortRow() {
    // shared instance, created on first use
    if (Utf8Codec.instance == null) {
      Utf8Codec.instance = new Utf8Codec();
    }
  }
}
