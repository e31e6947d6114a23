package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TileReader {

    private final Document source;
    private CodedInput input;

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
        int runIndex = 1;
        while (true) {
            int tag = this.input.readTag();
            int fieldNumber = WireFormat.getTagFieldNumber(tag);
            switch (fieldNumber) {
                case 0:
                    return;
                case 1:
                    d.name = this.input.readString();
                    break;
                case 3:
                case 4:
                    LinkArea link = new LinkArea(d);
                    link.length = readInt();
                    link.offset = this.input.getPosition();
                    int savedLimit = this.input.pushLimit(link.length);
                    readChild(link, null, 0, true);
                    if (fieldNumber == 3) {
                        d.hotspots.add(link);
                    } else {
                        d.links.add(link);
                    }
                    this.input.skipRawBytes(this.input.getBytesUntilLimit());
                    this.input.popLimit(savedLimit);
                    break;
                case 2:
                    int length = this.input.readUInt32();
                    int oldLimit = this.input.pushLimit(length);
                    readRecord(d, runIndex);
                    runIndex++;
                    this.input.skipRawBytes(this.input.getBytesUntilLimit());
                    this.input.popLimit(oldLimit);
                    break;
                case 5:
                    this.input.skipRawBytes(this.input.getBytesUntilLimit());
                    break;
                default:
                    skipUnknown(tag);
            }
        }
    }

    private Feature readFeatures(LinkMap d, int refLon, int refLat) throws IOException {
        Feature placemark = new Feature(d);
        IntArrayList points = new IntArrayList();
        IntArrayList mids = new IntArrayList();
        IntArrayList styles = new IntArrayList();
        List rings = new ArrayList();
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    placemark.xs = points.toArray();
                    placemark.ys = mids.toArray();
                    placemark.types = styles.toArray();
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
                    int lat = refLat >> 4;
                    while (this.input.getBytesUntilLimit() > 0) {
                        int x = this.input.readSInt32() + lon;
                        int y = this.input.readSInt32() + lat;
                        points.add(x << 4);
                        mids.add(y << 4);
                        lon = x;
                        lat = y;
                    }
                    this.input.popLimit(oldLimit);
                    break;
                case 4:
                    int ringsLength = this.input.readRawVarint32();
                    int ringsLimit = this.input.pushLimit(ringsLength);
                    while (this.input.getBytesUntilLimit() > 0) {
                        int ringId = this.input.readRawVarint32();
                        IntArrayList g = new IntArrayList();
                        int i2 = this.input.readRawVarint32();
                        int ringLimit = this.input.pushLimit(i2);
                        while (this.input.getBytesUntilLimit() > 0) {
                            g.add(this.input.readRawVarint32());
                        }
                        this.input.popLimit(ringLimit);
                        while (ringId >= rings.size()) {
                            rings.add(null);
                        }
                        rings.set(ringId, g);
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
                    placemark.id = this.input.readUInt32();
                    break;
                case 14:
                    placemark.tags = new IntObjectHashMap();
                    int tagsLength = this.input.readRawVarint32();
                    int tagsLimit = this.input.pushLimit(tagsLength);
                    while (this.input.getBytesUntilLimit() > 0) {
                        int i3 = this.input.readRawVarint32();
                        placemark.tags.set(i3, new StringBuilder(String.valueOf((char) this.input.readRawVarint32())).toString());
                    }
                    this.input.popLimit(tagsLimit);
                    break;
                default:
                    skipUnknown(tag);
            }
        }
    }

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
                    LongObjectCursor cursor = keys.cursor();
                    while (cursor.hasNext()) {
                        cursor.advance();
                        int index = (int) cursor.longValue();
                        Feature feature = (Feature) area.pieces.get(index);
                        feature.nodeRefs = new long[((LongArrayList) cursor.currentValue()).size()];
                        for (int i = 0; i < feature.nodeRefs.length; i++) {
                            long nd = numbers.get((int) (((LongArrayList) cursor.currentValue()).get(i) >> 3)) << 3 | (((LongArrayList) cursor.currentValue()).get(i) & 7);
                            feature.nodeRefs[i] = nd;
                        }
                    }

                    for (Feature feature2 : (List<Feature>) area.pieces) {
                        if (feature2 != null) {
                            if (feature2.id < numbers.size()) {
                                feature2.id = numbers.get((int) feature2.id);
                            }
                            if (feature2.tags != null && dict != null) {
                                int[] keyArray = feature2.tags.keys();
                                for (int i2 = 0; i2 < keyArray.length; i2++) {
                                    feature2.tags.set(keyArray[i2], (String) dict.get(((String) feature2.tags.get(keyArray[i2])).charAt(0)));
                                }
                            }
                        }
                    }

                    return;

                case 5:
                    long l = 0;
                    int length = this.input.readRawVarint32();
                    int oldLimit = this.input.pushLimit(length);
                    while (true) {
                        int tag2 = this.input.readTag();
                        switch (WireFormat.getTagFieldNumber(tag2)) {
                            case 0:
                                this.input.popLimit(oldLimit);
                                continue nextField;
                            case 1:
                                l += this.input.readSInt64();
                                numbers.add(l);
                                break;
                            default:
                                skipUnknown(tag2);
                        }
                    }

                case 6:
                    int length2 = this.input.readRawVarint32();
                    int oldLimit2 = this.input.pushLimit(length2);

                    Feature feature3 = readFeatures(area.owner, area.left, area.top);

                    while (feature3.id >= area.pieces.size()) {
                        area.pieces.add(null);
                    }

                    area.pieces.set((int) feature3.id, feature3);
                    this.input.popLimit(oldLimit2);
                    break;

                case 7:
                    int length3 = this.input.readRawVarint32();
                    int oldLimit3 = this.input.pushLimit(length3);
                    long key = 0;
                    long id = 0;
                    long offset = 0;
                    while (true) {
                        int tag3 = this.input.readTag();
                        switch (WireFormat.getTagFieldNumber(tag3)) {
                            case 0:
                                if (!keys.containsKey(key)) {
                                    keys.put(key, new LongArrayList());
                                }
                                ((LongArrayList) keys.get(key)).add((id << 3) + offset);
                                this.input.popLimit(oldLimit3);
                                continue nextField;
                            case 1:
                                offset = this.input.readUInt32();
                                break;
                            case 2:
                                key = this.input.readUInt32();
                                break;
                            case 3:
                                id = this.input.readUInt32();
                                break;
                            default:
                                skipUnknown(tag3);
                        }
                    }

                case 8:
                    int length4 = this.input.readRawVarint32();
                    int oldLimit4 = this.input.pushLimit(length4);
                    dict = this.source.readStringTable();
                    this.input.popLimit(oldLimit4);
                    break;

                default:
                    skipUnknown(tag);
            }
        }

    }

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

    private LinkArea readChild(LinkArea area, LinkArea parent, int more, boolean absolute) throws IOException {
        boolean moreChildren = more != 0;
        if (moreChildren) {
            area.children = new ArrayList();
        }
        area.owner.rank++;
        while (true) {
            int tag = this.input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return area;
                case 1:
                    int left = this.input.readSInt32();
                    if (absolute) {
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
                    area.extra = readInt();
                    if (!moreChildren) {
                        area.children = new ArrayList();
                        moreChildren = true;
                    }
                    break;
                case 7:
                    if (moreChildren) {
                        int giraffe = more - 1;
                        LinkArea moose = new LinkArea(area.owner);
                        moose.length = readInt();
                        moose.offset = this.input.getPosition();
                        int oldLimit = this.input.pushLimit(moose.length);
                        readChild(moose, area, giraffe, true);
                        area.children.add(moose);
                        this.input.popLimit(oldLimit);
                        this.input.seek(moose.offset + moose.length);
                    } else {
                        this.input.seek(area.offset + area.length);
                    }
                    break;
                default:
                    skipUnknown(tag);
            }
        }

    }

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
        if (d.items.isEmpty()) {
            // the block holds the areas too: read again, they replace those rebuilt from the index
            d.hotspots.clear();
            d.links.clear();
            this.input.seek(d.offset);
            int oldLimit = this.input.pushLimit(d.length);
            readBlockBody(d);
            this.input.popLimit(oldLimit);
        }
    }

    public List readNodeList(LinkArea nodeList) throws IOException {
        LongArrayList nodeRefs = new LongArrayList();
        LongKeyedMap nodeLinks = new LongKeyedMap();
        if (nodeList.pieces == null) {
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

    public void readAll(List linkAreas, Cancelable cancel) throws IOException {
        Collections.sort(linkAreas, new OffsetComparator(this));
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
            area.pieces = null;
        }
    }

    public List collectTiles(QueryRect r, List linkAreas, List tiles) throws IOException {
        Iterator it = linkAreas.iterator();
        while (it.hasNext()) {
            LinkArea area = (LinkArea) it.next();
            if (r.intersects(area.left, area.top, area.right, area.bottom)) {
                if (area.children == null) {
                    this.input.seek(area.offset);
                    int oldLimit = this.input.pushLimit(area.length);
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
