/*
 * Message holding a version, a creation date and a list of Directory entries, each scalar paired
 * with a flag recording whether it was set. ArchiveBuilder writes the package-private fields
 * directly and hands the finished instance out. getSerializedSize sums the encoded size of every
 * set field once and caches it, and writeTo emits version, entries and date as fields 1, 7 and 18.
 */
package app.files;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Archive extends AbstractMessage {
  private static final Archive DEFAULT_INSTANCE = new Archive(true);

  Archive() {
    initFields();
  }

  private Archive(boolean noInit) {
  }

  public static Archive getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  boolean hasVersion;
  int version = 0;
  public boolean hasVersion() {
    return hasVersion;
  }
  public int getVersion() {
    return version;
  }

  boolean hasDateCreated;
  long dateCreated = 0L;
  public boolean hasDateCreated() {
    return hasDateCreated;
  }
  public long getDateCreated() {
    return dateCreated;
  }

  /**
   * Starts as the shared immutable empty list; ArchiveBuilder swaps in an ArrayList before adding,
   * since adding to Collections.emptyList() would throw.
   */
  List entries = Collections.emptyList();
  public List getEntriesList() {
    return entries;
  }
  public int getEntriesCount() {
    return entries.size();
  }
  public Directory getEntries(int index) {
    return (Directory) entries.get(index);
  }

  private void initFields() {
  }

  /**
   * With no entries, only the two flags decide.
   */
  public final boolean isInitialized() {
    if (!hasVersion) {
      return false;
    }
    if (!hasDateCreated) {
      return false;
    }
    for (Directory element : (List<Directory>) getEntriesList()) {
      if (!element.isInitialized()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void writeTo(CodedOutput output) throws IOException {
    getSerializedSize();
    if (hasVersion()) {
      output.writeInt32(1, getVersion());
    }
    for (Directory element : (List<Directory>) getEntriesList()) {
      output.writeMessage(7, element);
    }
    if (hasDateCreated()) {
      output.writeInt64(18, getDateCreated());
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (hasVersion()) {
      size += CodedOutput.computeInt32Size(1, getVersion());
    }
    for (Directory element : (List<Directory>) getEntriesList()) {
      size += CodedOutput.computeMessageSize(7, element);
    }
    if (hasDateCreated()) {
      size += CodedOutput.computeInt64Size(18, getDateCreated());
    }
    memoizedSize = size;
    return size;
  }
  /**
   * -1 marks a size not yet computed; nothing here resets it, so the first size is reused on every
   * later call.
   */
  private int memoizedSize = -1;

  static {
    Bootstrap.init();
    DEFAULT_INSTANCE.initFields();
  }

  public static ArchiveBuilder newBuilder() {
    return ArchiveBuilder.create();
  }
}
