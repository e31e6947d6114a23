/*
 * Formats each visited entry as key=value with a bare comma before all but the first, e.g.
 * "1=a,2=b", and always continues.
 */
package app.files;

class IntObjectStringVisitor
    implements IntObjectVisitor {
  private boolean first;
  final IntObjectHashMap map;
  private final StringBuilder buf;

  IntObjectStringVisitor(IntObjectHashMap map, StringBuilder buf) {
    this.map = map;
    this.buf = buf;
    first = true;
  }

  @Override
  public boolean visit(int key, Object value) {
    if(first) {
      first = false;
    } else {
      buf.append(",");
    }
    buf.append(key);
    buf.append("=");
    buf.append(value);
    return true;
  }

}
