package app.files;

/**
 * Base of the index cache messages: each writes itself to a CodedOutput, and through
 * StreamableMessage to an OutputStream.
 */
public abstract class AbstractMessage extends StreamableMessage {
}
