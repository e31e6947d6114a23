package app.files;

public final class WireFormat {
  static final int START_GROUP_TAG =
      makeTag(1, 3);
  static final int END_GROUP_TAG =
      makeTag(1, 4);
  static final int VARINT_TAG =
      makeTag(2, 0);
  static final int LENGTH_DELIMITED_TAG =
      makeTag(3, 2);

  /**
   * Given a tag value, determines the wire type (the lower 3 bits).
   */
  static public int getTagWireType(final int tag) {
    return tag & 7;
  }

  /**
   * Given a tag value, determines the field number (the upper 29 bits).
   */
  static public int getTagFieldNumber(final int tag) {
    // Unsigned shift, so a tag with its top bit set still yields a non-negative field number.
    return tag >>> 3;
  }

  /**
   * Makes a tag value given a field number and wire type.
   */
  static int makeTag(final int fieldNumber, final int wireType) {
    // Field number in the upper bits, wire type in the low 3, e.g. makeTag(3, 2) = 24 | 2 = 26.
    return (fieldNumber << 3) | wireType;
  }
}
