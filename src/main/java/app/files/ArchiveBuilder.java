/*
 * Single-use builder for Archive: create makes a fresh Archive that setters and merges change in
 * place, and build or buildPartial hands that object out and drops it, so later calls fail.
 * mergeFromStream decodes tagged fields from a CodedInput, while mergeFrom copies set fields from
 * another Archive.
 */
package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class ArchiveBuilder extends AbstractLiteMessage {
  private ArchiveBuilder() {}
  private Archive result;

  static ArchiveBuilder create() {
    ArchiveBuilder builder = new ArchiveBuilder();
    builder.result = new Archive();
    return builder;
  }

  /**
   * Only valid before build, since result is null afterwards; the copy shares the Directory
   * objects.
   */
  public ArchiveBuilder cloneBuilder() {
    return ArchiveBuilder.create().mergeFrom(result);
  }

  public boolean isInitialized() {
    return result.isInitialized();
  }

  public Archive build() {
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return buildPartial();
  }

  public Archive buildPartial() {
    if (result == null) {
      throw new IllegalStateException(
          "build() has already been called on this Builder.");
    }
    // The shared empty list is left alone; any other list is wrapped read-only before the message
    // leaves the builder.
    if (result.entries != Collections.EMPTY_LIST) {
      result.entries =
        Collections.unmodifiableList(result.entries);
    }
    Archive returnMe = result;
    result = null;
    return returnMe;
  }

  public ArchiveBuilder mergeFrom(Archive other) {
    if (other == Archive.getDefaultInstance()) return this;
    if (other.hasVersion()) {
      setVersion(other.getVersion());
    }
    if (other.hasDateCreated()) {
      setDateCreated(other.getDateCreated());
    }
    // Set scalars overwrite while entries append: merging an Archive with two entries into one
    // holding one yields three.
    if (!other.entries.isEmpty()) {
      if (result.entries.isEmpty()) {
        result.entries = new ArrayList();
      }
      result.entries.addAll(other.entries);
    }
    return this;
  }

  public ArchiveBuilder mergeFromStream(CodedInput input,
      ExtensionRegistry extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tag values match the field numbers writeTo uses: 8 = 1 << 3, 144 = 18 << 3 and 58 = 7 << 3
      // | 2; a repeated scalar tag overwrites, so the last one read wins.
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
          setVersion(input.readInt32());
          break;
        }
        case 144: {
          setDateCreated(input.readInt64());
          break;
        }
        case 58: {
         DirectoryBuilder subBuilder = Directory.newBuilder();
          input.readMessage(subBuilder, extensionRegistry);
          // buildPartial skips the check, so an incomplete Directory is kept here and only caught
          // later by build.
          addEntry(subBuilder.buildPartial());
          break;
        }
      }
    }
  }


  public ArchiveBuilder setVersion(int value) {
    result.hasVersion = true;
    result.version = value;
    return this;
  }

  public ArchiveBuilder setDateCreated(long value) {
    result.hasDateCreated = true;
    result.dateCreated = value;
    return this;
  }

  public ArchiveBuilder addEntry(Directory value) {
    if (value == null) {
      throw new NullPointerException();
    }
    if (result.entries.isEmpty()) {
      result.entries = new ArrayList();
    }
    result.entries.add(value);
    return this;
  }

  public ArchiveBuilder addEntry(DirectoryBuilder builderForValue) {
    if (result.entries.isEmpty()) {
      result.entries = new ArrayList();
    }
    // Calls build on the given builder, so an uninitialized Directory throws and that builder
    // cannot be reused.
    result.entries.add(builderForValue.build());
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
