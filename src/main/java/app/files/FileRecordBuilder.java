package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Builder for FileRecord, the index cache's entry for a link map: its length (field 1), its
 * offset (field 2, read back as getOffset), its name and its areas. It owns one FileRecord until
 * build or buildPartial hands it over, and yields only one message.
 */
public final class FileRecordBuilder
        extends
        AbstractLiteMessage
{

    private FileRecord result;

    private FileRecordBuilder() {}

    static FileRecordBuilder create() {
        FileRecordBuilder builder = new FileRecordBuilder();
        builder.result = new FileRecord();
        return builder;
    }


    public FileRecord build() {
        // The null check lets a second build() reach the IllegalStateException.
        if (result != null && !result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    public FileRecord buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        if (result.children != Collections.EMPTY_LIST) {
            result.children =
                    Collections.unmodifiableList(result.children);
        }
        FileRecord returnMe = result;
        result = null;
        return returnMe;
    }


    @Override
    public MessageBase mergeFromCoded(CodedInput input, ExtensionRegistry extensionRegistry) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 and 16 are int64 fields 1 and 2, 26 the name string, 42 an area message (field 5).
            // 0 means end of input.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setLength(input.readInt64());
                    continue;
                case 16:
                    setOffset(input.readInt64());
                    continue;
                case 26:
                    setName(input.readString());
                    continue;
                case 42: {
                    CachedAreaBuilder subBuilder = CachedArea.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addArea(subBuilder.buildPartial());
                    continue;
                }
            }
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // required int64 size = 1;
    public FileRecordBuilder setLength(long value) {
        result.hasSize = true;
        result.size = value;
        return this;
    }

    // required int64 offset = 2;
    public FileRecordBuilder setOffset(long value) {
        result.hasOffset = true;
        result.offset = value;
        return this;
    }

    // optional string name = 3;
    public FileRecordBuilder setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasName = true;
        result.name = value;
        return this;
    }

    // repeated CachedArea children = 5;
    public FileRecordBuilder addArea(CachedArea value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (result.children.isEmpty()) {
            result.children = new ArrayList();
        }
        result.children.add(value);
        return this;
    }

    public FileRecordBuilder addArea(CachedAreaBuilder builderForValue) {
        return addArea(builderForValue.build());
    }
}
