/*
 * Base for mutable messages. Each of the three merge entry points ends in mergeFromCoded, with an
 * empty extension registry supplied when the caller gives none. clone is implemented through copy.
 */
package app.files;

import java.io.IOException;
import java.io.InputStream;

public abstract class MessageBase implements MutableMessage {
    public abstract MessageBase copy();

    public MessageBase mergeFrom(CodedInput input) throws IOException {
        return mergeFromCoded(input, ExtensionRegistry.getEmptyRegistry());
    }

    public abstract MessageBase mergeFromCoded(CodedInput codedInput, ExtensionRegistry extensionRegistry) throws IOException;

    public MessageBase mergeFrom(InputStream input) throws IOException {
        CodedInput codedInput = CodedInput.newInstance(input);
        mergeFrom(codedInput);
        // checkLastTagWas(0) verifies that parsing ended on tag 0 rather than stopping at some
        // other tag partway through the stream.
        codedInput.checkLastTagWas(0);
        return this;
    }

    protected static UninitializedMessageException newUninitializedMessageException(SerializableMessage serializableMessage) {
        return new UninitializedMessageException(serializableMessage);
    }

    @Override
    public MutableMessage mergeFrom(CodedInput codedInput, ExtensionRegistry extensionRegistry) throws IOException {
        return mergeFromCoded(codedInput, extensionRegistry);
    }

    @Override
    public Object clone() {
        return copy();
    }
}
