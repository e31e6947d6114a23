/*
 * Orders vertices by handing both positions to the PositionMetric given at construction and
 * returning its distance as the comparison value.
 */
package app.files;

import java.util.Comparator;

class VertexMetricComparator implements Comparator {

    final PositionMetric metric;

    public VertexMetricComparator(PositionMetric theMetric) {
        metric = theMetric;
    }

    public int comparePosition(Vertex vertexA, Vertex vertexB) {
        return metric.distance(vertexA.posX, vertexA.posY, vertexB.posX, vertexB.posY);
    }

    public int compare(Object a, Object b) {
        return comparePosition((Vertex)a,(Vertex)b);
    }
}
