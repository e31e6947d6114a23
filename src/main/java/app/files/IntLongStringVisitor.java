/*
 * Formats each visited entry as key=value with ", " before all but the first, e.g. "1=5, 2=7", and
 * always continues.
 */
package app.files;

class IntLongStringVisitor
    implements IntLongVisitor {
  private boolean first;
  private final StringBuilder buf;

  IntLongStringVisitor(IntLongHashMap owner, StringBuilder buf) {
    this.buf = buf;
    first = true;
  }

  @Override
  public boolean visit(int key, long value) {
    if(first) {
      first = false;
    } else {
      buf.append(", ");
    }
    buf.append(key);
    buf.append("=");
    buf.append(value);
    return true;
  }

}
