package app.files;

import java.io.IOException;
import java.io.OutputStream;

/** Base class for messages that write themselves to an output stream. */
public abstract class StreamableMessage implements SerializableMessage {

    public void writeTo(OutputStream output) throws IOException {
        // The buffer is sized from getSerializedSize before anything is written.
        CodedOutput codeOutput = CodedOutput.newInstance(output,
                CodedOutput.computeBufferSize(
                        getSerializedSize()
                ));
        writeTo(codeOutput);
        // Pushes buffered bytes to output; output itself is not closed.
        codeOutput.flush();
    }
}
