package app.files;

import java.io.IOException;

/**
 * A message that can merge parsed fields into itself.
 */
public interface MutableMessage extends Cloneable {
  /**
   * Parses a message from {@code input} and merges its fields into this
   * object.
   */
  MutableMessage mergeFrom(CodedInput input,
                           ExtensionRegistry extensionRegistry)
                           throws IOException;

}
