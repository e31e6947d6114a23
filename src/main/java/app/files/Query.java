package app.files;

/**
 * Numbered conditions over three parameters: an index, a tag key and a tag value. Condition n
 * (from 1) is the n-th string given, written "[index:]key[=value]"; a part left out, or "*",
 * matches anything.
 */
class Query {
    static class Params {
        final int indexParam = 0;
        final int keyParam = 1;
        final int valueParam = 2;
    }

    final Params params = new Params();
    private final Object[] values = new Object[3];
    private final String[] conditions;

    Query(String... conditions) {
        this.conditions = conditions;
    }

    void set(int param, Object value) {
        values[param] = value;
    }

    // A condition that does not exist answers the given default.
    boolean evaluate(int n, boolean otherwise) {
        if (n < 1 || n > conditions.length) {
            return otherwise;
        }
        String c = conditions[n - 1];
        int colon = c.indexOf(':');
        int eq = c.indexOf('=');
        return matches(colon < 0 ? null : c.substring(0, colon), values[params.indexParam])
                && matches(c.substring(colon + 1, eq < 0 ? c.length() : eq), values[params.keyParam])
                && matches(eq < 0 ? null : c.substring(eq + 1), values[params.valueParam]);
    }

    private static boolean matches(String pattern, Object value) {
        return pattern == null || pattern.equals("*") || pattern.equals(String.valueOf(value));
    }

    // Width of the value parameter's text at the given size.
    float measure(TextMetrics m, float size) {
        return m.measure(text(), size);
    }

    // Width of the value text's first chars characters at the size last measured.
    float offset(TextMetrics m, int chars) {
        return m.paint.measureText(text(), 0, chars);
    }

    private String text() {
        return values[params.valueParam] == null ? "" : values[params.valueParam].toString();
    }
}
