/*
 * Fills a Table from the Document's input, reading tags until field number 0. Each field 6 becomes
 * a child Record scanned only for its type, and field 7 records where a data block starts; both
 * are then skipped by seeking.
 */
package app.files;

import java.io.IOException;

public class TableParser {
    private final Document doc;
    private CodedInput reader;

    protected TableParser(Document doc) {
        this.reader = doc.input;
        this.doc = doc;
    }

    private void skipField(int tag) throws IOException {
        doc.skipField(tag);
    }

    private int readInt () throws IOException {
        return doc.readInt ();
    }

    protected void parseInto (Table r) throws IOException {
        while (true) {
            int tag = reader.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    // A missing or empty label is derived from the name only here, after all
                    // fields are read.
                    if (r.label == null || r.label.length() == 0){
                        r.label = LabelFormatter.fromName(r.name);
                    }
                    return;
                case 1:
                    r.name = reader.readString();
                    break;
                case 2:
                    r.label = reader.readString();
                    break;
                case 6:
                    Record rec = new Record();
                    r.children.add(rec);
                    rec.type = 1;
                    rec.length = readInt();
                    // Taken after the length prefix, so offset + length ends the record.
                    rec.offset = reader.getPosition();

                    // Stops at the first field 2 or zero tag; without a field 2 the type stays 1.
                    while (true) {
                        int tt = reader.readTag();
                        int fnum = WireFormat.getTagFieldNumber(tt);
                        if( fnum == 2) {
                            rec.type = reader.readInt32();
                            break;
                        }
                        if(fnum == 0)
                            break;
                        skipField( tt );
                    }

                    reader.seek(rec.offset + rec.length); // skip to the end of the record
                    break;
                case 7:
                    // Taken before the length prefix: with dataOffset 100 and count 20 the seek
                    // lands on 124.
                    r.dataOffset = reader.getPosition();
                    int count = readInt ();
                    reader.seek(r.dataOffset + count + 4); // skip the length prefix and the data block
                    break;
                default:
                    skipField (tag);
                    break;
            }
        }
    }
}
