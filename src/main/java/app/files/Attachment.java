/*
 * Message with two 64-bit fields, a string and four int fields, each paired with a flag telling
 * whether it was set. AttachmentBuilder assigns the package-private fields directly and hands the
 * instance out. getSerializedSize adds up the encoded size of the set fields once and caches it,
 * and writeTo emits them in field-number order 1 to 7, the four ints as unsigned 32-bit values.
 */
package app.files;

import java.io.IOException;

/**
 * Attachment with size, offset, an optional name and four edge values. All fields except name
 * are required by isInitialized.
 */
public final class Attachment extends AbstractMessage {
  private static final Attachment DEFAULT_INSTANCE = new Attachment(true);

  Attachment() {
    initFields();
  }

  private Attachment(boolean noInit) {
  }

  public static Attachment getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  boolean hasSize;
  long size = 0L;
  public boolean hasSize() {
    return hasSize;
  }
  public long getSize() {
    return size;
  }

  boolean hasOffset;
  long offset = 0L;
  public boolean hasOffset() {
    return hasOffset;
  }
  public long getOffset() {
    return offset;
  }

  boolean hasName;
  /**
   * An unset name reads as the empty string; hasName tells it apart from a name set to empty.
   */
  String name = "";
  public boolean hasName() {
    return hasName;
  }
  public String getName() {
    return name;
  }

  boolean hasLeft;
  int left = 0;
  public boolean hasLeft() {
    return hasLeft;
  }
  public int getLeft() {
    return left;
  }

  boolean hasRight;
  int right = 0;
  public boolean hasRight() {
    return hasRight;
  }
  public int getRight() {
    return right;
  }

  boolean hasTop;
  int top = 0;
  public boolean hasTop() {
    return hasTop;
  }
  public int getTop() {
    return top;
  }

  boolean hasBottom;
  int bottom = 0;
  public boolean hasBottom() {
    return hasBottom;
  }
  public int getBottom() {
    return bottom;
  }

  private void initFields() {
  }

  /**
   * Checks flags only, never values, so a size of 0 that was explicitly set passes while an unset
   * size fails.
   */
  public final boolean isInitialized() {
    if (!hasSize) {
      return false;
    }
    if (!hasOffset) {
      return false;
    }
    if (!hasLeft) {
      return false;
    }
    if (!hasRight) {
      return false;
    }
    if (!hasTop) {
      return false;
    }
    if (!hasBottom) {
      return false;
    }
    return true;
  }

  @Override
  public void writeTo(CodedOutput output) throws IOException {
    getSerializedSize();
    if (hasSize()) {
      output.writeInt64(1, getSize());
    }
    if (hasOffset()) {
      output.writeInt64(2, getOffset());
    }
    if (hasName()) {
      output.writeString(3, getName());
    }
    if (hasLeft()) {
      // Written with the unsigned encoding, matching the readUInt32 calls in AttachmentBuilder.
      output.writeUInt32(4, getLeft());
    }
    if (hasRight()) {
      output.writeUInt32(5, getRight());
    }
    if (hasTop()) {
      output.writeUInt32(6, getTop());
    }
    if (hasBottom()) {
      output.writeUInt32(7, getBottom());
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    // A cached value other than -1 is returned without looking at the fields again.
    if (size != -1) return size;

    size = 0;
    if (hasSize()) {
      size += CodedOutput.computeInt64Size(1, getSize());
    }
    if (hasOffset()) {
      size += CodedOutput.computeInt64Size(2, getOffset());
    }
    if (hasName()) {
      size += CodedOutput.computeStringSize(3, getName());
    }
    if (hasLeft()) {
      size += CodedOutput.computeUInt32Size(4, getLeft());
    }
    if (hasRight()) {
      size += CodedOutput.computeUInt32Size(5, getRight());
    }
    if (hasTop()) {
      size += CodedOutput.computeUInt32Size(6, getTop());
    }
    if (hasBottom()) {
      size += CodedOutput.computeUInt32Size(7, getBottom());
    }
    memoizedSize = size;
    return size;
  }
  /**
   * -1 means not computed; it is never reset here, so field changes after the first size call are
   * not reflected.
   */
  private int memoizedSize = -1;

  static {
    Bootstrap.init();
    DEFAULT_INSTANCE.initFields();
  }

  public static AttachmentBuilder newBuilder() {
    return AttachmentBuilder.create();
  }
}
