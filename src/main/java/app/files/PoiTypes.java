package app.files;

/**
 * The type strings of POI records (field 3). PoiOverlay gives favourites their own icon and maps
 * the categories to PoiData category numbers.
 */
public class PoiTypes {
	public static final String FAVOURITE = "favourite";
	public static final String CATEGORY_A = "category_a";
	public static final String CATEGORY_B = "category_b";
	public static final String CATEGORY_C = "category_c";
	public static final String CATEGORY_D = "category_d";
	public static final String CATEGORY_E = "category_e";
}
