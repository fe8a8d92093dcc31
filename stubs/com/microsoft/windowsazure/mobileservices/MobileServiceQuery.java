// Stand-in for Azure Mobile Services' MobileServiceQuery: equality filters joined by and, a row limit and
// a field selection over an in-memory table, answered at once.
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileServiceQuery<E> {
    private final MobileServiceTable<E> table;
    private final Map<String, JsonElement> equals = new LinkedHashMap<>();
    private String field;
    private int limit = Integer.MAX_VALUE;
    private String[] selected; // null: every field

    MobileServiceQuery(MobileServiceTable<E> table) { this.table = table; }

    public MobileServiceQuery<E> field(String name) { field = name; return this; }

    public MobileServiceQuery<E> eq(Object value) {
        if (field == null) throw new IllegalStateException("eq without field");
        equals.put(field, MobileServiceTable.GSON.toJsonTree(value));
        field = null;
        return this;
    }

    /**
     * Does nothing: in this stub, filters are always joined by and.
     */
    public MobileServiceQuery<E> and() { return this; }

    public MobileServiceQuery<E> select(String... fields) { selected = fields; return this; }

    public MobileServiceQuery<E> top(int n) { limit = n; return this; }

    /**
     * Runs on the caller's thread and calls back before returning, unlike the real query, which
     * sends a network request and answers later; the response argument is always null.
     */
    public void execute(TableQueryCallback<E> callback) {
        List<E> result = new ArrayList<>();
        Exception error = null;
        try {
            synchronized (MobileServiceTable.STORE) {
                for (JsonObject row : table.rows()) {
                    if (result.size() >= limit) break;
                    if (matches(row)) result.add(table.fromRow(selected == null ? row : only(row)));
                }
            }
        } catch (RuntimeException e) {
            result = null;
            error = e;
        }
        callback.onCompleted(result, result == null ? 0 : result.size(), error, null);
    }

    private JsonObject only(JsonObject row) {
        JsonObject kept = new JsonObject();
        for (String field : selected) if (row.has(field)) kept.add(field, row.get(field));
        return kept;
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : equals.entrySet()) {
            JsonElement value = row.has(e.getKey()) ? row.get(e.getKey()) : JsonNull.INSTANCE;
            if (!value.equals(e.getValue())) return false;
        }
        return true;
    }
}
