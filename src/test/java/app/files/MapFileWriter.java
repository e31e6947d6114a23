/*
 * Builds map files for tests in a protobuf-style encoding. Each section is queued as a
 * Consumer<Buf> and run in order by toBytes, with the version header first. Sections of known size
 * use wire type 6: a 4-byte big-endian length, then the body. Link maps and areas nest, so they
 * instead reserve a zeroed length and patch it when closed. A link map's road data is written
 * after all of its areas, and each area's reserved slot is patched to point at its block.
 */
package app.files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Writes a map file byte by byte (layout: README, "Map file"); sections go in the order added.
 * <pre>
 * MapFileWriter w = new MapFileWriter(2, 1700000000000L); // version, creation date
 * w.page("basemap", new int[] {left, right, top, bottom, width, height}); // blocks, 31-bit
 * w.table("cities", "Cities", new int[] {1, 3}, new byte[] {9}); // label or null, record types, data or null
 * w.note("n", north, west, south, east); // degrees
 * w.picture("pois", north, west, south, east, // degrees; the data arrays are joined (none: no data field)
 *     MapFileWriter.poi(7, "Cafe", PoiTypes.CATEGORY_A, lat, lon, "desc", "phone", "address"));
 * MapFileWriter.Links m = w.linkMap("roads");
 * int hw = m.item("highway", "primary"), name = m.item("name", ""); // item indexes 1, 2, ...
 * MapFileWriter.Area a = m.hotspot(x(west), x(east), y(north), y(south)); // 31-bit; m.link: field 4
 * MapFileWriter.Area c = a.child(x(w2), x(e2), y(n2), y(s2)); // nested area
 * c.road(100, lat0, lon0, lat1, lon1).types(hw).tag(name, "Main St").nodes(1, 2); // way id, degrees,
 * c.roadXY(101, x0, y0, x1, y1).nodes(2, 3); // 31-bit points; node ids one per point (equal = joined)
 * w.write(file); // or w.toBytes()
 * </pre>
 * Road points lose their low 4 bits (x >> 4 << 4 is read back); tag values go to the string table.
 */
public class MapFileWriter {
    private final List<Consumer<Buf>> sections = new ArrayList<>();

    public MapFileWriter(int version, long dateCreated) {
        // Header: field 1 holds the version and field 2 the creation date, both as plain varints.
        sections.add(out -> out.num(1, version).num(2, dateCreated));
    }

    public static int x(double lon) {
        return AngleMath.encodeHorizontal(lon);
    }

    public static int y(double lat) {
        return AngleMath.encodeVertical(lat);
    }

    /** Each block: left, right, top, bottom, width, height. */
    public MapFileWriter page(String name, int[]... blocks) {
        Buf b = new Buf().str(1, name);
        for (int[] k : blocks) {
            // Box edges may be negative, so they are zigzag-encoded; width and height are plain
            // varints.
            b.fixed(2, new Buf().sint(1, k[0]).sint(2, k[1]).sint(3, k[2]).sint(4, k[3])
                    .num(5, k[4]).num(6, k[5]));
        }
        return add(3, b);
    }

    public MapFileWriter table(String name, String label, int[] recordTypes, byte[] data) {
        Buf b = new Buf().str(1, name).str(2, label);
        for (int type : recordTypes) {
            // Each record type is its own wire-type-6 sub-message with the type in field 2.
            b.fixed(6, new Buf().num(2, type));
        }
        if (data != null) {
            b.fixed(7, new Buf().raw(data));
        }
        return add(4, b);
    }

    public MapFileWriter note(String name, double north, double west, double south, double east) {
        // Note bounds are stored as plain varints, while picture bounds below are zigzag-encoded.
        Buf b = new Buf().str(1, name).num(2, x(west)).num(3, x(east));
        return add(5, b.num(4, y(north)).num(5, y(south)));
    }

    public MapFileWriter picture(String name, double north, double west, double south, double east,
            byte[]... data) {
        Buf b = new Buf().str(1, name);
        b.fixed(6, new Buf().sint(1, x(west)).sint(2, x(east)).sint(3, y(north)).sint(4, y(south)));
        Buf d = new Buf();
        for (byte[] part : data) {
            d.raw(part);
        }
        // The data parts are joined into one field 9; with no parts the field is left out.
        return add(6, data.length == 0 ? b : b.msg(9, d));
    }

    /** One POI record (field 1 of a picture's data); null strings are left out. */
    public static byte[] poi(long id, String name, String type, double lat, double lon, String description,
            String phone, String address) {
        // x comes from longitude and y from latitude; null strings write nothing.
        Buf r = new Buf().num(1, id).str(2, name).str(3, type).num(4, x(lon)).num(5, y(lat));
        return new Buf().msg(1, r.str(6, description).str(7, phone).str(8, address)).toByteArray();
    }

    public Links linkMap(String name) {
        Links m = new Links(name);
        sections.add(m);
        return m;
    }

    private MapFileWriter add(int field, Buf body) {
        sections.add(out -> out.fixed(field, body));
        return this;
    }

    public byte[] toBytes() {
        Buf out = new Buf();
        for (Consumer<Buf> s : sections) {
            s.accept(out);
        }
        return out.toByteArray();
    }

    public File write(File file) throws IOException {
        return Files.write(file.toPath(), toBytes()).toFile();
    }

    public static class Links implements Consumer<Buf> {
        final String name;
        final List<String> items = new ArrayList<>();
        final List<Area> areas = new ArrayList<>();

        Links(String name) {
            this.name = name;
        }

        public int item(String tag, String value) {
            items.add(tag);
            items.add(value);
            // Returns a 1-based index: the first pair gives 2 / 2 = 1, the second 2.
            return items.size() / 2;
        }

        public Area hotspot(int left, int right, int top, int bottom) {
            areas.add(new Area(3, left, right, top, bottom));
            return areas.get(areas.size() - 1);
        }

        public Area link(int left, int right, int top, int bottom) {
            areas.add(new Area(4, left, right, top, bottom));
            return areas.get(areas.size() - 1);
        }

        public void accept(Buf out) {
            // The link map's length is unknown until every area and data block is written, so a
            // placeholder is opened.
            int start = out.open(7);
            out.str(1, name);
            for (int i = 0; i < items.size(); i += 2) {
                // Each item is a field 2 message holding the tag in field 3 and the value in field
                // 5.
                out.msg(2, new Buf().str(3, items.get(i)).str(5, items.get(i + 1)));
            }
            List<Area> data = new ArrayList<>();
            for (Area a : areas) {
                // Areas are written depth-first; each one that has roads is added to data in that
                // order.
                a.write(out, null, data);
            }
            for (Area a : data) {
                // Each road block is written as field 5. The area's slot receives the distance
                // from the start of its body to the end of this tag, so an area body starting at
                // 40 with the tag ending at 200 gets 160.
                out.tag(5, 2);
                out.putInt(a.extraPos, out.size() - a.start);
                out.len(a.block());
            }
            out.close(start);
        }
    }

    public static class Area {
        final int field;
        final int[] box;
        final List<Area> children = new ArrayList<>();
        final List<Road> roads = new ArrayList<>();
        int start, extraPos;

        /**
         * box holds left, right, top and bottom, in that order.
         */
        Area(int field, int... box) {
            this.field = field;
            this.box = box;
        }

        public Area child(int left, int right, int top, int bottom) {
            // Nested areas are written as field 7 inside their parent.
            children.add(new Area(7, left, right, top, bottom));
            return children.get(children.size() - 1);
        }

        /** Points as lat, lon pairs in degrees. */
        public Road road(long wayId, double... latLon) {
            int[] xy = new int[latLon.length];
            for (int i = 0; i < xy.length; i += 2) {
                // Input pairs are latitude then longitude, but xy is stored x first, so the pair
                // order is swapped.
                xy[i] = x(latLon[i + 1]);
                xy[i + 1] = y(latLon[i]);
            }
            return roadXY(wayId, xy);
        }

        /** Points as x, y pairs (31-bit). */
        public Road roadXY(long wayId, int... xy) {
            roads.add(new Road(wayId, xy));
            return roads.get(roads.size() - 1);
        }

        void write(Buf out, Area parent, List<Area> data) {
            start = out.open(field);
            for (int i = 0; i < 4; i++) {
                // A child's edges are stored relative to its parent's, and a top-level area's as
                // they are. A parent left of 1000 and a child left of 1200 give 200.
                out.sint(i + 1, box[i] - (parent == null ? 0 : parent.box[i]));
            }
            if (!roads.isEmpty()) {
                // Field 5 with wire type 5 is followed by a zeroed 4-byte slot. extraPos records
                // where it is so Links can fill it in later.
                out.tag(5, 5);
                extraPos = out.size();
                out.putInt(-1, 0);
                data.add(this);
            }
            for (Area c : children) {
                c.write(out, this, data);
            }
            out.close(start);
        }

        Buf block() {
            // The id table lists every road's way id first, then each road's node ids in order.
            List<Object> ids = new ArrayList<>(), strings = new ArrayList<>();
            for (Road r : roads) {
                ids.add(r.id);
            }
            for (Road r : roads) {
                for (long n : r.nodes) {
                    ids.add(n);
                }
            }
            Buf b = new Buf(), table = new Buf();
            long last = 0;
            for (Object id : ids) {
                // Ids are delta-coded: 100, 1, 2 are written as 100, -99, 1.
                table.sint(1, (Long) id - last);
                last = (Long) id;
            }
            b.msg(5, table);
            for (int k = 0; k < roads.size(); k++) {
                Road r = roads.get(k);
                Buf points = new Buf(), types = new Buf(), tags = new Buf();
                // Points drop their low 4 bits, and each is delta-coded from the previous one,
                // starting from the area's left and top edges.
                int px = box[0] >> 4, py = box[2] >> 4;
                for (int i = 0; i < r.xy.length; i += 2) {
                    points.varint(zigzag((r.xy[i] >> 4) - px)).varint(zigzag((r.xy[i + 1] >> 4) - py));
                    px = r.xy[i] >> 4;
                    py = r.xy[i + 1] >> 4;
                }
                for (int t : r.types) {
                    types.varint(t);
                }
                for (int i = 0; i < r.tags.size(); i += 2) {
                    strings.add(r.tags.get(i + 1));
                    // Each tag value gets the next string-table index, and the tag pair records
                    // the item index and that string index.
                    tags.varint((Integer) r.tags.get(i)).varint(strings.size() - 1);
                }
                // Field 12 records the road's position within this area.
                Buf road = new Buf().msg(1, points).msg(7, types).num(12, k);
                b.msg(6, r.tags.isEmpty() ? road : road.msg(14, tags));
            }
            for (int k = 0; k < roads.size(); k++) {
                for (long n : roads.get(k).nodes) {
                    // indexOf finds the first matching id, so equal node ids on different roads
                    // point to the same table entry and so join.
                    b.msg(7, new Buf().num(2, k).num(3, ids.indexOf(n)));
                }
            }
            Buf s = new Buf();
            for (Object str : strings) {
                s.str(1, (String) str);
            }
            // The string table goes last, as field 8.
            return b.msg(8, s);
        }
    }

    public static class Road {
        final long id;
        final int[] xy;
        /**
         * Empty defaults let block run for roads with no types or nodes set.
         */
        int[] types = new int[0];
        long[] nodes = new long[0];
        final List<Object> tags = new ArrayList<>();

        Road(long id, int[] xy) {
            this.id = id;
            this.xy = xy;
        }

        public Road types(int... items) {
            types = items;
            return this;
        }

        public Road tag(int item, String value) {
            tags.add(item);
            tags.add(value);
            return this;
        }

        public Road nodes(long... ids) {
            nodes = ids;
            return this;
        }
    }

    static long zigzag(long v) {
        // Maps signed values to unsigned ones so small negatives stay short: 0 gives 0, -1 gives
        // 1, 1 gives 2, -2 gives 3.
        return (v << 1) ^ (v >> 63);
    }

    /** Protobuf encoding; wire type 6: a 4-byte big-endian length, then the bytes. */
    static class Buf extends ByteArrayOutputStream {
        Buf varint(long v) {
            // Writes 7 bits per byte, low bits first, setting the high bit on every byte but the
            // last: 300 becomes 0xAC 0x02.
            while ((v & ~0x7FL) != 0) {
                write((int) (v & 0x7F) | 0x80);
                v >>>= 7;
            }
            write((int) v);
            return this;
        }

        Buf tag(int field, int wireType) {
            // The key packs the field number above the 3-bit wire type.
            return varint(field << 3 | wireType);
        }

        Buf num(int field, long v) {
            return tag(field, 0).varint(v);
        }

        Buf sint(int field, long v) {
            return tag(field, 0).varint(zigzag(v));
        }

        Buf str(int field, String s) {
            // A null string adds no field at all.
            return s == null ? this : msg(field, new Buf().raw(s.getBytes(StandardCharsets.UTF_8)));
        }

        Buf raw(byte[] bytes) {
            write(bytes, 0, bytes.length);
            return this;
        }

        Buf len(Buf b) {
            // Writes a varint length followed by the bytes.
            return varint(b.size()).raw(b.toByteArray());
        }

        Buf msg(int field, Buf b) {
            return tag(field, 2).len(b);
        }

        Buf fixed(int field, Buf b) {
            // The length is written as a fixed 4-byte big-endian int instead of a varint.
            tag(field, 6).putInt(-1, b.size());
            return raw(b.toByteArray());
        }

        int open(int field) {
            tag(field, 6);
            putInt(-1, 0);
            // Returns the offset where the body starts, just after the zeroed length. close later
            // writes count minus that offset into the 4 bytes before it.
            return count;
        }

        void close(int start) {
            putInt(start - 4, count - start);
        }

        /** Big-endian int at pos, or appended when pos is -1. */
        void putInt(int pos, int v) {
            // Appending writes four zero bytes first, so the loop below always overwrites bytes
            // already inside the stream's array.
            if (pos < 0) {
                raw(new byte[4]);
                pos = count - 4;
            }
            for (int i = 0; i < 4; i++) {
                // Shifts of 24, 16, 8 and 0 put the most significant byte first.
                buf[pos + i] = (byte) (v >>> (24 - 8 * i));
            }
        }
    }
}
