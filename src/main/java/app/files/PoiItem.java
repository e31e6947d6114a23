package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A point of interest read from a picture section's data: repeated field 1, one record each, with
 * 1 id, 2 name, 3 type, 4 x, 5 y (31-bit map coordinates), 6 description, 7 phone, 8 address.
 */
public class PoiItem {
	private long id;
	private String name;
	private String type;
	private int x;
	private int y;
	private String description;
	private String phone;
	private String address;

	public Long getId() {
		return Long.valueOf(id);
	}

	public String getName() {
		return name;
	}

	/**
	 * A singular name is the name alone; otherwise the address follows it, so a keyword also
	 * finds the point by its address.
	 */
	public String getName(boolean isSingular) {
		if (isSingular || address == null) {
			return name;
		}
		return name + " " + address;
	}

	public String getDescription() {
		return description;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public GeoCoordinate getPosition() {
		return new GeoCoordinate(AngleMath.decodeVertical(y), AngleMath.decodeHorizontal(x));
	}

	public String getType() {
		return type;
	}

	/**
	 * Reads every record of the picture's data. A picture without data holds none.
	 */
	public static List readAll(Document doc, Picture picture) throws IOException {
		List items = new ArrayList();
		if (picture.data == null) {
			return items;
		}
		synchronized (doc) {
			CodedInput input = doc.input;
			input.seek(picture.data.offset);
			int limit = input.pushLimit(picture.data.length);
			int tag;
			while ((tag = input.readTag()) != 0) {
				if (WireFormat.getTagFieldNumber(tag) != 1) {
					doc.skipField(tag);
					continue;
				}
				int recordLimit = input.pushLimit(input.readLength());
				items.add(read(doc, input));
				input.popLimit(recordLimit);
			}
			input.popLimit(limit);
		}
		return items;
	}

	private static PoiItem read(Document doc, CodedInput input) throws IOException {
		PoiItem item = new PoiItem();
		int tag;
		while ((tag = input.readTag()) != 0) {
			switch (WireFormat.getTagFieldNumber(tag)) {
			case 1:
				item.id = input.readInt64();
				break;
			case 2:
				item.name = input.readString();
				break;
			case 3:
				item.type = input.readString();
				break;
			case 4:
				item.x = input.readUInt32();
				break;
			case 5:
				item.y = input.readUInt32();
				break;
			case 6:
				item.description = input.readString();
				break;
			case 7:
				item.phone = input.readString();
				break;
			case 8:
				item.address = input.readString();
				break;
			default:
				doc.skipField(tag);
				break;
			}
		}
		return item;
	}
}
