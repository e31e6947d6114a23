/*
 * Parses one picture item from the owning document's coded input, reading fields until tag 0. The
 * name, the bounds inside a length-limited anchor block, and the position of a data region are
 * filled into the Picture; other fields are skipped through the document. The parser holds the
 * same input object as the document, so every read here moves the document's position too.
 */
package app.files;

import java.io.IOException;

public class ItemParser {
    private CodedInput input;
    private final Document owner;

    protected ItemParser(Document document) {
        this.input = document.input;
        this.owner = document;
    }

    /**
     * Skipping and int reading are delegated to the owner document, so the document's own rules
     * decide how unknown wire types are passed over.
     */
    private void skipField(int i) throws IOException {
        this.owner.skipField(i);
    }

    private int readInt() throws IOException {
        return this.owner.readInt();
    }

    protected void parseItem(Picture picture) throws IOException {
        while (true) {
            int tag = this.input.readTag();
            // Cases match on field number alone, so the wire type in the tag is not checked before
            // a value is read.
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return;
                case 1:
                    picture.setName(this.input.readString());
                    break;
                case 3:
                    skipField(tag);
                    break;
                case 6:
                    // The bounds are read from a length-limited block.
                    picture.anchorSize = readInt();
                    // anchorOffset is the position just after the length prefix. The pushed limit
                    // keeps parseBounds within anchorSize bytes, and popLimit restores the outer
                    // limit afterwards.
                    picture.anchorOffset = this.input.getPosition();
                    int limit = this.input.pushLimit(picture.anchorSize);
                    parseBounds(picture);
                    this.input.popLimit(limit);
                    break;
                case 9:
                    DataRef dataRef = new DataRef();
                    // The data bytes are not read, only located: with length 40 at position 100
                    // the ref gets offset 100, and the seek moves the input to 140.
                    dataRef.length = this.input.readLength();
                    dataRef.offset = this.input.getPosition();
                    picture.data = dataRef;
                    this.input.seek(dataRef.length + dataRef.offset);
                    break;
                default:
                    skipField(tag);
                    break;
            }
        }
    }

    /**
     * Reads the four edges as signed zigzag varints until tag 0; other fields are skipped, and an
     * edge that is absent keeps its current value.
     */
    private void parseBounds(Picture picture) throws IOException {
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return;
                case 1:
                    picture.left = this.input.readSInt32();
                    break;
                case 2:
                    picture.right = this.input.readSInt32();
                    break;
                case 3:
                    picture.top = this.input.readSInt32();
                    break;
                case 4:
                    picture.bottom = this.input.readSInt32();
                    break;
                default:
                    skipField(tag);
                    break;
            }
        }
    }
}
