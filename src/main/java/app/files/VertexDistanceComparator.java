/*
 * Orders vertices by passing both positions and a fixed 0.5 to Distance.measure and returning its
 * result as the comparison value.
 */
package app.files;

import java.util.Comparator;

class VertexDistanceComparator implements Comparator {
    public VertexDistanceComparator() {
    }

    public int compareDistance(Vertex vertexA, Vertex vertexB) {
        return Distance.measure(vertexA.posX,vertexA.posY, vertexB.posX, vertexB.posY, 0.5);
    }

    public int compare(Object a, Object b) {
        return compareDistance((Vertex)a,(Vertex)b);
    }
}
