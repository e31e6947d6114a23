/*
 * Single-use builder for Attachment: create allocates a fresh Attachment that every setter mutates
 * in place, and build or buildPartial returns that object and clears the reference, after which
 * further calls fail. Fields arrive either from another Attachment through mergeFrom, which copies
 * only set fields, or from a CodedInput through mergeFromStream, which decodes one tag at a time
 * until a zero tag.
 */
package app.files;

import java.io.IOException;

public final class AttachmentBuilder extends AbstractLiteMessage {
  private AttachmentBuilder() {}
  private Attachment result;

  static AttachmentBuilder create() {
    AttachmentBuilder builder = new AttachmentBuilder();
    builder.result = new Attachment();
    return builder;
  }

  /**
   * Only valid before build, since result is null once the message has been handed out.
   */
  public AttachmentBuilder cloneBuilder() {
    return AttachmentBuilder.create().mergeFrom(result);
  }

  public boolean isInitialized() {
    return result.isInitialized();
  }

  public Attachment build() {
    // A null result skips the check so that buildPartial reports the reuse instead.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return buildPartial();
  }

  public Attachment buildPartial() {
    if (result == null) {
      throw new IllegalStateException(
          "build() has already been called on this Builder.");
    }
    Attachment returnMe = result;
    result = null;
    return returnMe;
  }

  public AttachmentBuilder mergeFrom(Attachment other) {
    // Merging the default instance changes nothing, so it returns early.
    if (other == Attachment.getDefaultInstance()) return this;
    if (other.hasSize()) {
      setSize(other.getSize());
    }
    if (other.hasOffset()) {
      setOffset(other.getOffset());
    }
    if (other.hasName()) {
      setName(other.getName());
    }
    if (other.hasLeft()) {
      setLeft(other.getLeft());
    }
    if (other.hasRight()) {
      setRight(other.getRight());
    }
    if (other.hasTop()) {
      setTop(other.getTop());
    }
    if (other.hasBottom()) {
      setBottom(other.getBottom());
    }
    return this;
  }

  public AttachmentBuilder mergeFromStream(CodedInput input,
      ExtensionRegistry extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number times eight plus a wire type: 8, 16, 32, 40, 48 and 56 are
      // fields 1, 2, 4, 5, 6 and 7 with type 0, and 26 is field 3 with type 2; unknown tags go to
      // parseUnknownField, and parsing ends when it returns false.
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!parseUnknownField(input, extensionRegistry, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          setSize(input.readInt64());
          break;
        }
        case 16: {
          setOffset(input.readInt64());
          break;
        }
        case 26: {
          setName(input.readString());
          break;
        }
        case 32: {
          setLeft(input.readUInt32());
          break;
        }
        case 40: {
          setRight(input.readUInt32());
          break;
        }
        case 48: {
          setTop(input.readUInt32());
          break;
        }
        case 56: {
          setBottom(input.readUInt32());
          break;
        }
      }
    }
  }


  public AttachmentBuilder setSize(long value) {
    result.hasSize = true;
    result.size = value;
    return this;
  }

  public AttachmentBuilder setOffset(long value) {
    result.hasOffset = true;
    result.offset = value;
    return this;
  }

  public AttachmentBuilder setName(String value) {
    // Rejects null so getName never returns null for a set field.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasName = true;
    result.name = value;
    return this;
  }

  public AttachmentBuilder setLeft(int value) {
    result.hasLeft = true;
    result.left = value;
    return this;
  }

  public AttachmentBuilder setRight(int value) {
    result.hasRight = true;
    result.right = value;
    return this;
  }

  public AttachmentBuilder setTop(int value) {
    result.hasTop = true;
    result.top = value;
    return this;
  }

  public AttachmentBuilder setBottom(int value) {
    result.hasBottom = true;
    result.bottom = value;
    return this;
  }

  @Override
  public MutableMessage mergeFrom(CodedInput input, ExtensionRegistry extensionRegistry)
      throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public MessageBase mergeFromCoded(CodedInput input, ExtensionRegistry extensionRegistry)
      throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public AbstractLiteMessage newInstance() {
    return cloneBuilder();
  }
}
