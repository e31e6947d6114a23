/*
 * Represents one index within a Feature as a node that can be chained through next into a list,
 * walked by VertexIterator, and given a search parent, a cost and a position. Each index can carry
 * up to two Vertex objects, one per direction: withDirection fixes this vertex's direction on its
 * first call and creates a twin for the opposite direction when asked for it.
 */
package app.files;

import java.util.Iterator;

public class Vertex {

    static final int FORWARD_MIN = 0;

    static final byte FORWARD = 1;
    static final byte REVERSE = -1;
    static final byte DIRECTIONLESS = 0;

    final short index;
    final Feature grid;

    Vertex next = null;
    Vertex twin = null;

    Vertex parent = null;
    short cost = 0;
    byte direction = DIRECTIONLESS;

    float posX = 0.0f;
    float posY = 0.0f;

    public Vertex(Feature theGrid , int theIndex) {
        this.grid = theGrid;
        this.index = (short)theIndex;
    }

    /**
     * Returns this vertex, or its twin, oriented in the requested direction.
     * Returns null when no step in that direction is possible from this index.
     */
    public Vertex withDirection(boolean forward) {
        // Index 0 has no reverse step and the last index, getSize() - 1, has no forward step; with
        // size 5, asking index 4 for forward gives null.
        if (index == FORWARD_MIN && !forward) return null;
        if (index == grid.getSize() - 1 && forward) return null;

        Vertex vertex = this;

        if (direction == Vertex.DIRECTIONLESS) {
            vertex.direction = forward ? Vertex.FORWARD : Vertex.REVERSE;
        } else {
            // The requested direction differs from the fixed one, so the twin answers instead; it
            // is created on first need and reused by later calls.
            if (forward != (direction == Vertex.FORWARD)) {
                if (twin == null) {
                    twin = new Vertex(grid,index);
                    twin.direction = forward ? Vertex.FORWARD : Vertex.REVERSE;
                }
                // An existing twin must face the requested direction, otherwise an
                // IllegalStateException is thrown.
                if ((twin.direction == Vertex.FORWARD) != forward) {
                    throw new IllegalStateException();
                }
                vertex = twin;
            }
        }

        return vertex;
    }

    public Vertex getParent() {
        return parent;
    }

    public boolean isForward() {
        return (direction == Vertex.FORWARD);
    }

    public void setParent(Vertex theParent) {
        parent = theParent;
    }

    public void setCost(int theCost) {
        cost = (short)theCost;
    }

    public int getCost() {
        return cost;
    }

    public short getIndex() {
        return index;
    }

    public Feature getGrid() {
        return grid;
    }

    public Iterator iterator() {
        return new VertexIterator(this);
    }
}
