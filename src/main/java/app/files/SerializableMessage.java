package app.files;

import java.io.IOException;

/**
 * A message that can write itself out and report its encoded size.
 */
public interface SerializableMessage {
  /**
   * Serializes the message and writes it to {@code output}.
   */
  void writeTo(CodedOutput output) throws IOException;

  /**
   * Get the number of bytes required to encode this message.
   */
  int getSerializedSize();
}
