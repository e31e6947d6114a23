package app.files;

import java.util.List;

public class UninitializedMessageException extends RuntimeException {
  /**
   * Always null, because the only constructor cannot tell which required fields were missing.
   */
  private final List missingFields = null;

  /**
   * Construct an {@code UninitializedMessageException} for a message of the
   * given type without knowing which fields are missing.
   */
  public UninitializedMessageException(SerializableMessage message) {
    super("Message was missing required fields.  (Lite runtime could not " +
          "determine which fields were missing).");
  }
}
