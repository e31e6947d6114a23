/*
 * Copies each visited entry into the map with set and always continues.
 */
package app.files;

class IntObjectPutVisitor
    implements IntObjectVisitor {
  final IntObjectHashMap map;

  IntObjectPutVisitor(IntObjectHashMap map) {
    this.map = map;
  }

  @Override
  public boolean visit(int key, Object value) {
    map.set(key, value);
    return true;
  }
}
