package app.files;

/**
 * Made by CollatorFactory.newCache(); holds nothing yet.
 */
public class CollatorCache {
}
