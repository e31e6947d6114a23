package app.files;

/**
 * A distance between two positions, as VertexMetricComparator orders vertices by it.
 */
public interface PositionMetric {
    int distance(float x1, float y1, float x2, float y2);
}
