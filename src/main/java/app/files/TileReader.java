/*
 * Decodes tagged, length-delimited map data from the document's CodedInput into LinkMap, LinkArea
 * and Feature objects, seeking to recorded offsets so that parts are read only when asked for.
 * readBlock loads a block's name, records, hotspots and links. collectTiles walks the area tree
 * under a query rectangle, loading child areas on demand and gathering those with node data.
 * readNodeList and readAll decode those areas' features through readNodes and readFeatures. Each
 * nested message is parsed under a pushed limit that is popped afterwards, and every method moves
 * the single shared input position.
 */
package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TileReader {

    private final Document source;
    private CodedInput input;

    /**
     * Keeps both the document and its input. Fields are parsed from the input directly, while
     * readInt, skipField and the string table are read through the document.
     */
    protected TileReader(Document document) {
        this.input = document.input;
        this.source = document;
    }

    private void skipUnknown(int unknownTag) throws IOException {
        this.source.skipField(unknownTag);
    }

    private int readInt() throws IOException {
        return this.source.readInt();
    }

    protected void readBlockBody(LinkMap d) throws IOException {
        // Records without an explicit index are numbered by their order in the block, starting at
        // 1.
        int runIndex = 1;
        while (true) {
            int tag = this.input.readTag();
            int fieldNumber = WireFormat.getTagFieldNumber(tag);
            switch (fieldNumber) {
                // Fields 3 and 4 are parsed the same way and differ only in which list receives
                // the area.
                case 0:
                    return;
                case 1:
                    d.name = this.input.readString();
                    break;
                case 3:
                case 4:
                    LinkArea link = new LinkArea(d);
                    link.length = readInt();
                    // offset is the position just after the length, the start of the area's own
                    // bytes; collectTiles and the node readers seek back to it.
                    link.offset = this.input.getPosition();
                    int savedLimit = this.input.pushLimit(link.length);
                    // With more at 0, a child list exists only once a field 5 has been seen. A
                    // field 7 before that seeks to the area's end, leaving its children unread.
                    readChild(link, null, 0, true);
                    if (fieldNumber == 3) {
                        d.hotspots.add(link);
                    } else {
                        d.links.add(link);
                    }
                    // Skipping whatever readChild left unread puts the position at the end of this
                    // area, so the next tag is read from just after it.
                    this.input.skipRawBytes(this.input.getBytesUntilLimit());
                    this.input.popLimit(savedLimit);
                    break;
                case 2:
                    // The record length is read as a varint here, while area lengths above are
                    // read through the document.
                    int length = this.input.readUInt32();
                    int oldLimit = this.input.pushLimit(length);
                    readRecord(d, runIndex);
                    runIndex++;
                    this.input.skipRawBytes(this.input.getBytesUntilLimit());
                    this.input.popLimit(oldLimit);
                    break;
                case 5:
                    // Field 5 skips every remaining byte up to the current limit, including any
                    // fields after it.
                    this.input.skipRawBytes(this.input.getBytesUntilLimit());
                    break;
                default:
                    skipUnknown(tag);
            }
        }
    }

    /**
     * Reads one feature message. refLon and refLat seed the delta decoding of its points. Arrays
     * are built only at field 0, so repeated point, ring or style fields append to the same lists.
     */
    private Feature readFeatures(LinkMap d, int refLon, int refLat) throws IOException {
        Feature placemark = new Feature(d);
        IntArrayList xs = new IntArrayList();
        IntArrayList ys = new IntArrayList();
        IntArrayList styles = new IntArrayList();
        List rings = new ArrayList();
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    placemark.xs = xs.toArray();
                    placemark.ys = ys.toArray();
                    placemark.types = styles.toArray();
                    // rings stays null when no ring field appeared; ring ids that were never
                    // filled keep null rows.
                    if (rings.size() > 0) {
                        placemark.rings = new int[rings.size()][];
                        for (int i = 0; i < placemark.rings.length; i++) {
                            IntArrayList ring = (IntArrayList) rings.get(i);
                            if (ring != null) {
                                placemark.rings[i] = ring.toArray();
                            }
                        }
                    }
                    return placemark;
                case 1:
                    int length = this.input.readRawVarint32();
                    int oldLimit = this.input.pushLimit(length);
                    // points are stored as deltas, starting from the reference point
                    int lon = refLon >> 4;
                    // Both reference values lose four bits before the deltas are added, and each
                    // result is widened again. For example, refLon 165 gives 10; deltas 3 then -1
                    // give 13 and 12, stored as 208 and 192, so the reference's low four bits
                    // never reach the output.
                    int lat = refLat >> 4;
                    while (this.input.getBytesUntilLimit() > 0) {
                        int x = this.input.readSInt32() + lon;
                        int y = this.input.readSInt32() + lat;
                        xs.add(x << 4);
                        ys.add(y << 4);
                        // Each later delta is added to the previous decoded point, not to the
                        // reference.
                        lon = x;
                        lat = y;
                    }
                    this.input.popLimit(oldLimit);
                    break;
                case 4:
                    // Each entry is a ring id followed by a length-prefixed run of varints.
                    int ringsLength = this.input.readRawVarint32();
                    int ringsLimit = this.input.pushLimit(ringsLength);
                    while (this.input.getBytesUntilLimit() > 0) {
                        int ringId = this.input.readRawVarint32();
                        IntArrayList ring = new IntArrayList();
                        int ringLength = this.input.readRawVarint32();
                        int ringLimit = this.input.pushLimit(ringLength);
                        while (this.input.getBytesUntilLimit() > 0) {
                            ring.add(this.input.readRawVarint32());
                        }
                        this.input.popLimit(ringLimit);
                        // The list is padded with nulls up to the id, so ids may arrive in any
                        // order; a repeated id replaces the earlier ring.
                        while (ringId >= rings.size()) {
                            rings.add(null);
                        }
                        rings.set(ringId, ring);
                    }
                    this.input.popLimit(ringsLimit);
                    break;
                case 7:
                    int stylesLength = this.input.readRawVarint32();
                    int stylesLimit = this.input.pushLimit(stylesLength);
                    while (this.input.getBytesUntilLimit() > 0) {
                        styles.add(this.input.readRawVarint32());
                    }
                    this.input.popLimit(stylesLimit);
                    break;
                case 12:
                    // At this stage id is a local index; readNodes uses it to place the feature
                    // and later swaps it for an entry of its number list.
                    placemark.id = this.input.readUInt32();
                    break;
                case 14:
                    // A new map replaces any earlier one, so only the last tags field in a feature
                    // survives.
                    placemark.tags = new IntObjectHashMap();
                    int tagsLength = this.input.readRawVarint32();
                    int tagsLimit = this.input.pushLimit(tagsLength);
                    while (this.input.getBytesUntilLimit() > 0) {
                        int key = this.input.readRawVarint32();
                        // Each value is kept as a one-character string of the varint cast to char,
                        // which keeps its low 16 bits; readNodes later uses that char as an index
                        // into the string table.
                        placemark.tags.set(key, String.valueOf((char) this.input.readRawVarint32()));
                    }
                    this.input.popLimit(tagsLimit);
                    break;
                default:
                    skipUnknown(tag);
            }
        }
    }

    /**
     * Decodes an area's node message into area.pieces. Numbers, references, features and the
     * string table may arrive in any order, so all resolution waits for field 0. numbers and keys
     * are buffers owned by the caller and are cleared here, so readAll can reuse them across
     * areas.
     */
    private void readNodes(LinkArea area, LongArrayList numbers, LongKeyedMap keys) throws IOException {
        area.pieces = new ArrayList();
        numbers.clear();
        keys.clear();
        List dict = null;

        nextField:
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    // Each key is a piece index. Each packed entry maps its upper bits through
                    // numbers and keeps its low three bits: entry 21 with numbers[2] = 1000 gives
                    // 1000<<3|5 = 8005.
                    LongObjectCursor cursor = keys.cursor();
                    while (cursor.hasNext()) {
                        cursor.advance();
                        int index = (int) cursor.currentKey();
                        Feature feature = (Feature) area.pieces.get(index);
                        feature.nodeRefs = new long[((LongArrayList) cursor.currentValue()).size()];
                        for (int i = 0; i < feature.nodeRefs.length; i++) {
                            feature.nodeRefs[i] = numbers.get((int) (((LongArrayList) cursor.currentValue()).get(i) >> 3)) << 3 | (((LongArrayList) cursor.currentValue()).get(i) & 7);
                        }
                    }

                    // Null gaps left by padding are skipped here.
                    for (Feature feature : (List<Feature>) area.pieces) {
                        if (feature != null) {
                            // Ids beyond the numbers read so far are left as local indexes.
                            if (feature.id < numbers.size()) {
                                feature.id = numbers.get((int) feature.id);
                            }
                            if (feature.tags != null && dict != null) {
                                int[] keyArray = feature.tags.keys();
                                for (int i = 0; i < keyArray.length; i++) {
                                    // Each tag value becomes the string-table entry indexed by the
                                    // char stored in readFeatures.
                                    feature.tags.set(keyArray[i], dict.get(((String) feature.tags.get(keyArray[i])).charAt(0)));
                                }
                            }
                        }
                    }

                    return;

                case 5:
                    // The running total restarts for each field 5 block, and deltas within a block
                    // accumulate: 100, 5 and -2 append 100, 105 and 103.
                    long l = 0;
                    int idsLength = this.input.readRawVarint32();
                    int idsLimit = this.input.pushLimit(idsLength);
                    while (true) {
                        int idTag = this.input.readTag();
                        switch (WireFormat.getTagFieldNumber(idTag)) {
                            case 0:
                                this.input.popLimit(idsLimit);
                                // The labelled continue resumes the outer field loop, since a
                                // plain break would only leave the inner switch.
                                continue nextField;
                            case 1:
                                l += this.input.readSInt64();
                                numbers.add(l);
                                break;
                            default:
                                skipUnknown(idTag);
                        }
                    }

                case 6:
                    int roadLength = this.input.readRawVarint32();
                    int roadLimit = this.input.pushLimit(roadLength);

                    // The feature's points are decoded relative to the area's left and top.
                    Feature road = readFeatures(area.owner, area.left, area.top);

                    // pieces is padded with nulls so the feature can be stored at its local id;
                    // gaps stay null.
                    while (road.id >= area.pieces.size()) {
                        area.pieces.add(null);
                    }

                    area.pieces.set((int) road.id, road);
                    this.input.popLimit(roadLimit);
                    break;

                case 7:
                    int refLength = this.input.readRawVarint32();
                    int refLimit = this.input.pushLimit(refLength);
                    // Fields missing from a reference default to 0.
                    long key = 0;
                    long id = 0;
                    long flags = 0;
                    while (true) {
                        int refTag = this.input.readTag();
                        switch (WireFormat.getTagFieldNumber(refTag)) {
                            case 0:
                                // The reference is appended as (id << 3) + flags under its piece
                                // key. For example, id 2 with flags 5 packs to 21, and field 0
                                // unpacks it again.
                                if (!keys.containsKey(key)) {
                                    keys.put(key, new LongArrayList());
                                }
                                ((LongArrayList) keys.get(key)).add((id << 3) + flags);
                                this.input.popLimit(refLimit);
                                continue nextField;
                            case 1:
                                flags = this.input.readUInt32();
                                break;
                            case 2:
                                key = this.input.readUInt32();
                                break;
                            case 3:
                                id = this.input.readUInt32();
                                break;
                            default:
                                skipUnknown(refTag);
                        }
                    }

                case 8:
                    int stringsLength = this.input.readRawVarint32();
                    int stringsLimit = this.input.pushLimit(stringsLength);
                    // The string table is read through the document, under this field's limit.
                    dict = this.source.readStringTable();
                    this.input.popLimit(stringsLimit);
                    break;

                default:
                    skipUnknown(tag);
            }
        }

    }

    /**
     * Collects one record's fields and stores them through putItem at field 0. A missing name or
     * text is passed as null, and field 7 overrides the position-based index. The strings are
     * interned, so equal names and texts share one String instance.
     */
    private void readRecord(LinkMap d, int index) throws IOException {
        int idx = index;
        String name = null;
        String text = null;
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    d.putItem(idx, name, text);
                    return;
                case 3:
                    name = this.input.readString().intern();
                    break;
                case 5:
                    text = this.input.readString().intern();
                    break;
                case 7:
                    idx = this.input.readInt32();
                    break;
                default:
                    skipUnknown(tag);
            }
        }

    }

    /**
     * Reads an area's bounds, its extra value and its nested areas. Each child is read with more
     * minus one. A call with more at 0 reads children only after a field 5, while -1 keeps
     * decreasing away from 0, so every level below is read. When absolute is false, the bounds are
     * read but not stored, and values set earlier are kept.
     */
    private LinkArea readChild(LinkArea area, LinkArea parent, int more, boolean absolute) throws IOException {
        boolean moreChildren = more != 0;
        if (moreChildren) {
            area.children = new ArrayList();
        }
        // rank grows by one for every area parsed for this owner, children included.
        area.owner.rank++;
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return area;
                case 1:
                    int left = this.input.readSInt32();
                    if (absolute) {
                        // A child's bounds are offsets from the parent's matching bound: parent
                        // left 100 with value -5 gives 95. Top-level areas take the value as it
                        // is.
                        area.left = left + (parent != null ? parent.left : 0);
                    }
                    break;
                case 2:
                    int right = this.input.readSInt32();
                    if (absolute) {
                        area.right = right + (parent != null ? parent.right : 0);
                    }
                    break;
                case 3:
                    int top = this.input.readSInt32();
                    if (absolute) {
                        area.top = top + (parent != null ? parent.top : 0);
                    }
                    break;
                case 4:
                    int bottom = this.input.readSInt32();
                    if (absolute) {
                        area.bottom = bottom + (parent != null ? parent.bottom : 0);
                    }
                    break;
                case 5:
                    // Node readers seek to offset plus extra, and collectTiles gathers areas with
                    // a nonzero extra. Reading it also enables the child list, even when more is
                    // 0.
                    area.extra = readInt();
                    if (!moreChildren) {
                        area.children = new ArrayList();
                        moreChildren = true;
                    }
                    break;
                case 7:
                    if (moreChildren) {
                        LinkArea child = new LinkArea(area.owner);
                        child.length = readInt();
                        child.offset = this.input.getPosition();
                        int oldLimit = this.input.pushLimit(child.length);
                        // The child gets depth more - 1 and bounds relative to this area.
                        readChild(child, area, more - 1, true);
                        area.children.add(child);
                        this.input.popLimit(oldLimit);
                        // Seeking to the child's end skips any bytes the child's parse did not
                        // consume before the next tag.
                        this.input.seek(child.offset + child.length);
                    } else {
                        // Without a child list, every remaining byte of this area is skipped,
                        // including later fields.
                        this.input.seek(area.offset + area.length);
                    }
                    break;
                default:
                    skipUnknown(tag);
            }
        }

    }

    /**
     * Loads the owning block of each area whose bounds meet r.
     */
    public void visitIntersecting(QueryRect r, List linkAreas) throws IOException {
        Iterator it = linkAreas.iterator();
        while (it.hasNext()) {
            LinkArea area = (LinkArea) it.next();
            if (r.intersects(area.left, area.top, area.right, area.bottom)) {
                readBlock(area.owner);
            }
        }
    }

    public void readBlock(LinkMap d) throws IOException {
        // Blocks that already hold items are not read again.
        if (d.items.isEmpty()) {
            // the block holds the areas too: read again, they replace those rebuilt from the index
            d.hotspots.clear();
            d.links.clear();
            // The seek and pushLimit confine readBlockBody to this block's bytes, and popLimit
            // restores the caller's limit afterwards.
            this.input.seek(d.offset);
            int oldLimit = this.input.pushLimit(d.length);
            readBlockBody(d);
            this.input.popLimit(oldLimit);
        }
    }

    /**
     * Decodes one area's features with fresh buffers and hands the list to the caller. It clears
     * area.pieces, so a later call decodes again instead of returning the same list.
     */
    public List readNodeList(LinkArea nodeList) throws IOException {
        LongArrayList nodeRefs = new LongArrayList();
        LongKeyedMap nodeLinks = new LongKeyedMap();
        if (nodeList.pieces == null) {
            // The node data lies extra bytes past the area's offset and starts with a varint
            // length.
            this.input.seek(nodeList.offset + nodeList.extra);
            int length = this.input.readRawVarint32();
            int oldLimit = this.input.pushLimit(length);
            readNodes(nodeList, nodeRefs, nodeLinks);
            this.input.popLimit(oldLimit);
        }
        List pieces = nodeList.pieces;
        nodeList.pieces = null;
        return pieces;
    }

    /**
     * Decodes every area's features and passes each non-null feature to cancel.accept, one area at
     * a time.
     */
    public void readAll(List linkAreas, Cancelable cancel) throws IOException {
        // Sorting by offset plus extra makes the seeks move forward through the input. It reorders
        // the caller's list in place.
        Collections.sort(linkAreas, new OffsetComparator(this));
        // The two buffers serve every area, and readNodes clears them at each use.
        LongArrayList nodeRefs = new LongArrayList();
        LongKeyedMap nodeLinks = new LongKeyedMap();
        Iterator it = linkAreas.iterator();
        while (it.hasNext()) {
            LinkArea area = (LinkArea) it.next();
            if (area.pieces == null) {
                this.input.seek(area.offset + area.extra);
                int length = this.input.readRawVarint32();
                int oldLimit = this.input.pushLimit(length);
                readNodes(area, nodeRefs, nodeLinks);
                this.input.popLimit(oldLimit);
            }
            Iterator it2 = area.pieces.iterator();
            while (it2.hasNext()) {
                Feature feature = (Feature) it2.next();
                if (feature != null) {
                    cancel.accept(feature);
                }
            }
            // pieces is released after delivery, so decoded features are not kept on the area.
            area.pieces = null;
        }
    }

    /**
     * Depth-first walk that adds to tiles every area meeting r with a nonzero extra, children
     * before their parent, and returns the same tiles list.
     */
    public List collectTiles(QueryRect r, List linkAreas, List tiles) throws IOException {
        Iterator it = linkAreas.iterator();
        while (it.hasNext()) {
            LinkArea area = (LinkArea) it.next();
            if (r.intersects(area.left, area.top, area.right, area.bottom)) {
                // Children are loaded once per area, and absolute is false, so the area's known
                // bounds are kept while its children get absolute ones.
                if (area.children == null) {
                    this.input.seek(area.offset);
                    int oldLimit = this.input.pushLimit(area.length);
                    // An area lying wholly inside r is read with more -1, loading its whole
                    // subtree. A partly covered one gets more 1, and its children are tested
                    // against r on the recursive call.
                    readChild(area, null, r.contains(area.left, area.top, area.right, area.bottom) ? -1 : 1, false);
                    this.input.popLimit(oldLimit);
                }
                collectTiles(r, area.children, tiles);
                if (area.extra != 0) {
                    tiles.add(area);
                }
            }
        }
        return tiles;
    }
}
