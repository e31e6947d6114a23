/*
 * Extends Vertex with a boolean flag and a reference to another linked vertex.
 */
package app.files;

class FlaggedVertex extends Vertex {

    boolean flagged;
    Vertex linked;

    public FlaggedVertex(Feature grid , int index) {
        super(grid,index);
    }

}
