/*
 * Callback that receives a vertex together with a distance and a stop flag.
 */
package app.files;

public interface VertexVisitor {
    public void visit(Vertex vertex,int distance, boolean stop);
}
