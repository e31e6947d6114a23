/*
 * Walks an IntObjectHashMap's slots in place: advance moves the inherited position through
 * moveToNext, and currentKey and currentValue read the map's arrays there.
 */
package app.files;

class IntObjectIterator extends AbstractIterator
    implements IntObjectCursor {
  private final IntObjectHashMap map;
  final IntObjectHashMap owner;

  public IntObjectIterator(IntObjectHashMap owner, IntObjectHashMap map) {
    super(map);
    this.owner = owner;
    this.map = map;
  }

  @Override
  public void advance() {
  	moveToNext();
  }

  @Override
  public int currentKey() {
    return map.keyTable[position];
  }


  @Override
  public Object currentValue() {
    return map.values[position];
  }
}
