/*
 * Assembles a CachedPage in one of three ways: from setters, from another CachedPage, or by
 * decoding tagged fields from a CodedInput. In every case it writes straight into the message's
 * package-private fields. A scalar that is set again overwrites the earlier value, while
 * placements are always appended. buildPartial hands the message over and clears the builder's
 * reference, so calls after it find no message to work on. build runs the required-field check
 * first.
 */
package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Builder for CachedPage. It owns one CachedPage until build or buildPartial hands it over, and
 * yields one message.
 */
public final class CachedPageBuilder
        extends
        AbstractLiteMessage
{

    private CachedPage result;

    private CachedPageBuilder() {}

    static CachedPageBuilder create() {
        CachedPageBuilder builder = new CachedPageBuilder();
        builder.result = new CachedPage();
        return builder;
    }

    /**
     * Copies only the fields whose has-flags are set into a fresh builder, and puts the placements
     * into that builder's own new ArrayList. Adding to the clone therefore leaves this builder's
     * list untouched.
     */
    public CachedPageBuilder cloneBuilder() {
        return create().mergeFrom(result);
    }

    public boolean isInitialized() {
        return result.isInitialized();
    }


    public CachedPage build() {
        // The null test lets a second build skip the check and reach buildPartial, which reports
        // the reuse with IllegalStateException instead of failing inside isInitialized.
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    public CachedPage buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        // The shared empty list is already immutable, so only a list the builder created gets
        // wrapped. This keeps holders of the built CachedPage from changing placements.
        if (result.placements != Collections.EMPTY_LIST) {
            result.placements =
                    Collections.unmodifiableList(result.placements);
        }
        // Clearing result hands the message over, so no setter on this builder can change the
        // returned CachedPage afterwards.
        CachedPage returnMe = result;
        result = null;
        return returnMe;
    }


    public CachedPageBuilder mergeFrom(CachedPage other) {
        // Identity check: merging the shared default instance would copy nothing, since none of
        // its flags are set and its list is empty.
        if (other == CachedPage.getDefaultInstance()) {
            return this;
        }
        if (other.hasSize()) {
            setSize(other.getSize());
        }
        if (other.hasOffset()) {
            setOffset(other.getOffset());
        }
        if (other.hasName()) {
            setName(other.getName());
        }
        // Placements from other go after any already held. The fresh ArrayList replaces the shared
        // empty list, which cannot grow.
        if (!other.placements.isEmpty()) {
            if (result.placements.isEmpty()) {
                result.placements = new ArrayList();
            }
            result.placements.addAll(other.placements);
        }
        return this;
    }


    public CachedPageBuilder mergeFromStream(CodedInput input,
                                       ExtensionRegistry extensionRegistry) throws IOException {
        // Tag 0 ends the loop. Each other tag is the field number times eight plus a wire type, so
        // 8 and 16 are fields 1 and 2 as varints, 26 is the name string at field 3, and 42 is
        // field 5. A scalar field seen twice keeps its last value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    setSize(input.readInt64());
                    continue;
                }
                case 16: {
                    setOffset(input.readInt64());
                    continue;
                }
                case 26: {
                    setName(input.readString());
                    continue;
                }
                case 42: {
                    PlacementBuilder subBuilder = Placement.newBuilder();
                    // buildPartial accepts a Placement missing required fields;
                    // CachedPage.isInitialized reports it later. Each occurrence appends one placement.
                    input.readMessage(subBuilder, extensionRegistry);
                    addPlacement(subBuilder.buildPartial());
                    continue;
                }
            }

            // Any tag not listed goes to parseUnknownField. When that returns false, parsing stops
            // and the builder keeps what it has read so far.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // required int64 size = 1;
    public CachedPageBuilder setSize(long value) {
        result.hasSize = true;
        result.size = value;
        return this;
    }


    // required int64 offset = 2;
    public CachedPageBuilder setOffset(long value) {
        result.hasOffset = true;
        result.offset = value;
        return this;
    }


    // optional string name = 3;
    public CachedPageBuilder setName(String value) {
        // A null name throws before the flag or the value changes, so the builder keeps its
        // earlier name and flag.
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasName = true;
        result.name = value;
        return this;
    }


    // repeated Placement placements = 5;
    public CachedPageBuilder addPlacement(Placement value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The null check runs first, so a rejected value leaves the list unchanged. The swap to an
        // ArrayList on the first add is needed because the initial list is immutable.
        if (result.placements.isEmpty()) {
            result.placements = new ArrayList();
        }
        result.placements.add(value);
        return this;
    }

    /**
     * Calls build on the given builder, so a placement missing left, right, top or bottom throws
     * here, unlike on the stream path. That builder is consumed and cannot supply a second
     * placement.
     */
    public CachedPageBuilder addPlacement(PlacementBuilder builderForValue) {
        if (result.placements.isEmpty()) {
            result.placements = new ArrayList();
        }
        result.placements.add(builderForValue.build());
        return this;
    }


    /**
     * Both CodedInput entry points delegate to mergeFromStream, so the decoding rules live in one
     * place.
     */
    @Override
    public MutableMessage mergeFrom(CodedInput in, ExtensionRegistry regs) throws IOException {
        return mergeFromStream(in, regs);
    }

    @Override
    public MessageBase mergeFromCoded(CodedInput input, ExtensionRegistry extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    /**
     * Returns a copy holding this builder's current fields, not an empty builder.
     */
    @Override
    public AbstractLiteMessage newInstance() {
        return cloneBuilder();
    }
}
