/*
 * Checks whether any referenced node carries a tag that satisfies a query, binding the index, key
 * and value as query parameters before each evaluation.
 */
package app.files;

class TagMatcher implements TagVisitor {
    final ParseContext owner;
    private final Query query;
    private final int index;

    TagMatcher(ParseContext owner, Query query, int index) {
        this.owner = owner;
        this.query = query;
        this.index = index;
    }

    @Override
    public boolean matchAny(IntArrayList nodeRefs, TagWriter sink) {
        for (int p = 0; p < nodeRefs.size(); p++) {
            Item tag = sink.findPair(nodeRefs.get(p));
            if (tag != null) {
                // Evaluations 1 to 3 rebind the index each time, while evaluation 4 binds only key
                // and value; the first true result ends the whole search.
                for (int i = 1; i <= 3; i++) {
                    query.set(query.params.indexParam, index);
                    query.set(query.params.keyParam, tag.tag);
                    query.set(query.params.valueParam, tag.value);
                    if (query.evaluate(i, false)) return true;
                }
                query.set(query.params.keyParam, tag.tag);
                query.set(query.params.valueParam, tag.value);
                if (query.evaluate(4, false)) return true;
            }
        }
        return false;
    }
}
