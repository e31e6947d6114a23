/*
 * Handles each parsed Feature way: it marks the owner's flags, optionally skips repeats, and
 * registers the way's tags with a shared TagWriter. It then packs the geometry and tags into a
 * WayData that is written and appended to the output list. accept casts its argument and delegates
 * to visitWay, and isCancelled reports the owner's active flag inverted.
 */
package app.files;

import java.util.ArrayList;

class WayHandler implements Handler<Feature> {
    final ParseContext owner;
    private final boolean isPrimary;
    private final IdSet idSet;
    private final TagWriter tagWriter;
    private final ArrayList output;

    WayHandler(ParseContext owner, boolean isPrimary, IdSet idSet, TagWriter tagWriter, ArrayList output) {
        this.owner = owner;
        this.isPrimary = isPrimary;
        this.idSet = idSet;
        this.tagWriter = tagWriter;
        this.output = output;
    }

    public boolean visitWay(Feature way) {
        // Bit 1 records a primary way and bit 2 a secondary one; both bits can end up set.
        if (isPrimary) {
            owner.flags |= 1;
        } else {
            owner.flags |= 2;
        }
        // Deduplication covers only secondary ways: a positive id already seen is skipped, while
        // non-positive ids always pass.
        if (ParseContext.dedupe && !isPrimary) {
            if (idSet.contains(way.id) && way.id > 0) {
                return false;
            }
            idSet.add(way.id);
        }
        
        // Two slots per point, so a three-point way needs six ints.
        int coords[] = new int[way.getSize() * 2];
        int keys[] = way.types;

        for (int p = 0; p < keys.length; p++) {
            addTags(tagWriter, way, keys[p]);
        }

        // coordinates are stored as interleaved pairs
        for (int l = 0; l < coords.length / 2; l++) {
            coords[2 * l] = way.xs[l];
            coords[2 * l + 1] = way.ys[l];
        }

        WayData wd = new WayData(coords, keys, new int[0][], way.id);
        // Extra tags go both to the writer and onto the WayData before it is written.
        IntObjectHashMap tags = way.tags;
        if (tags != null) {
            for (IntObjectCursor j = tags.iterator(); j.hasNext();) {
                j.advance();
                addTags(tagWriter, way, j.currentKey());
                wd.putTag(j.currentKey(), (String) j.currentValue());
            }
        }
        wd.write(tagWriter);
        output.add(wd);
        
        // The result is false whether the way was kept or skipped.
        return false;
    }

    private void addTags(TagWriter tagWriter, Feature way, int key) {
        // Each key is registered with the writer only once, however many ways share it.
        if (!tagWriter.isWritten(key)) {
            Item tag = way.tagTable.getItem(key);
            String k = tag.getTag();
            // category 0 for transport-related keys, 1 for everything else
            boolean nonTransport = !"highway".equals(k) && !"route".equals(k) && !"railway".equals(k)
                    && !"aeroway".equals(k) && !"aerialway".equals(k);
            tagWriter.addTag(nonTransport ? 1 : 0, key, tag.getTag(), tag.getValue());
        }
    }

    @Override
    public boolean isCancelled() {
        return !owner.active;
    }

    @Override
    public boolean accept(Object o) {
        return visitWay((Feature)o);
    }
}
