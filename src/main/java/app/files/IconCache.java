/*
 * Maps icon type names to drawable resource IDs found by reflection on the app's R$drawable class,
 * and caches the decoded Bitmap for each type in static maps that every caller shares.
 * registerIcons must run before loadPoiIcon or loadSharedIcon. A lookup with no registered ID
 * caches null, and that null stays because the type is then already a key.
 */
package app.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconCache {

	private static Map sharedIconIds = new LinkedHashMap();
	private static Map poiIconIds = new LinkedHashMap();

	private static Map poiBitmapCache = new LinkedHashMap();
	private static Map sharedBitmapCache = new LinkedHashMap();

	/**
	 * Reads only the cache, so it returns {0, 0} until the "poi" or "favourite" icon has been
	 * loaded.
	 */
	public static int[] getPoiIconSize() {
		int[] size = new int[2];
		Bitmap bitmap = (Bitmap) poiBitmapCache.get("poi");
		if (bitmap != null) {
			size[0] = bitmap.getWidth();
			size[1] = bitmap.getHeight();
		} else {
			bitmap = (Bitmap) poiBitmapCache.get("favourite");
			if (bitmap != null) {
				size[0] = bitmap.getWidth();
				size[1] = bitmap.getHeight();
			}
		}

		return size;
	}

	public static Bitmap loadPoiIcon(Context ctx, String type) {
		// A null type falls back to the "poi" icon.
		if (type == null) {
			type = "poi";
		}
		if (!poiBitmapCache.containsKey(type)) {
			Integer resId = (Integer) poiIconIds.get(type);
			if (resId != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
				poiBitmapCache.put(type, bitmap);
			} else {
				poiBitmapCache.put(type, null);
			}
		}
		return (Bitmap) poiBitmapCache.get(type);
	}

	public static Bitmap loadSharedIcon(Context ctx, String type) {
		
		if (!sharedBitmapCache.containsKey(type)) {
			Integer resId = (Integer) sharedIconIds.get(type);
			if (resId != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
				sharedBitmapCache.put(type, bitmap);
			} else {
				sharedBitmapCache.put(type, null);
			}
		}
		return (Bitmap) sharedBitmapCache.get(type);
	}

	
	
	public static void registerIcons(Context context)  {
		
		try {
			Class drawable = Class.forName(context.getPackageName() + ".R$drawable");
			Field[] declaredFields = drawable.getDeclaredFields();

			for (Field field : declaredFields) {
				try {
					// Fields h_bus and mx_bus both become type "bus" after stripping 2 or 3
					// characters, and whichever field comes first keeps the entry.
					if (field.getName().startsWith("h_") || field.getName().startsWith("mx_")) {
						String type = field
								.getName()
								.substring(
										(field.getName().startsWith("h_") ? 2
												: 3));
						// getInt(null) reads the static int ID of the R field.
						int resID = field.getInt(null);
						if (!sharedIconIds.containsKey(type)) {
							sharedIconIds.put(type, resID);
						}
					} else if (field.getName().startsWith("poi_")) {
						// A field poi_cafe is registered as type "cafe".
						String type = field.getName().substring(4);
						int resID = field.getInt(null);
						if (!poiIconIds.containsKey(type)) {
							poiIconIds.put(type, resID);
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch  (Throwable e) {
			// Access errors on a single field are printed and skipped, while anything else, such
			// as a missing R class, is rethrown unchecked through sneakyThrow.
			throw sneakyThrow(e);
		}
	}

	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
