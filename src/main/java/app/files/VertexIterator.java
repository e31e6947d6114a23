/*
 * Walks a chain of vertices from a start vertex along their next fields until null is reached;
 * removal is unsupported.
 */
package app.files;

import java.util.Iterator;

class VertexIterator implements Iterator {

    Vertex current;
    final Vertex start;
    
    VertexIterator(Vertex theStart) {
        start = theStart;
        current = theStart;
    }

    public void remove (){
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the current vertex before stepping, so the start comes first and null comes back
     * once the chain is exhausted.
     */
    public Vertex advance() {
        Vertex vertex = current;
        if (current != null) {
            current = current.next;
        }
        return vertex;
    }

    public boolean hasNext() {
        return current != null;
    }

    public Object next() {
        return advance();
    }
}
