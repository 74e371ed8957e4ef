package buffer;

import androidx.compose.ui.platform.k_2;

import java.nio.ByteBuffer;

public abstract class PackedShortRow {
  public ByteBuffer data;

  public int offset;
  public int limit;
  public int index;


  /**
   * Fields at or beyond limit read as 0, so absent fields default to zero.
   */
  public final int readShort(int fieldOffset) {
    if (fieldOffset >= limit)
      return 0;

    return data.getShort(offset + fieldOffset);
  }

  public PackedShortRow() {
    // shared instance, created on first use
    if (k_2.a == null) {
      k_2.a = new k_2();
    }
  }
}
