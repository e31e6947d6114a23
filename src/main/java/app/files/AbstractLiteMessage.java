/*
 * Base for lite messages. copy returns the result of newInstance, which throws unless a subclass
 * overrides it, and unknown fields are skipped through the input's skipField.
 */
package app.files;

import java.io.IOException;

public abstract class AbstractLiteMessage extends MessageBase {
  protected AbstractLiteMessage() {}

  /**
   * For subclasses to override.
   */
  public AbstractLiteMessage newInstance() {
    throw new UnsupportedOperationException(
      "This is supposed to be overridden by subclasses.");
  }

  protected boolean parseUnknownField(CodedInput input,
                                      ExtensionRegistry extensionRegistry,
                                      int tag) throws IOException {
    // Returns whatever skipField reports for this tag; the extension registry plays no part here.
    return input.skipField(tag);
  }


  @Override
  public MessageBase copy() {
    return newInstance();
  }
}
