// Stand-in for Azure Mobile Services' MobileServiceTable: a table in the in-memory store, rows kept as gson
// JsonObjects in insertion order, keyed by the JSON property "id". Each call answers its callback at once.
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class MobileServiceTable<E> {
    /**
     * Holds one store per process, shared by every client whatever its URL, and lost when the
     * process ends, unlike the real tables held on the service.
     */
    static final Map<String, List<JsonObject>> STORE = new HashMap<>(); // table name in lower case -> rows
    static final Gson GSON = new Gson();

    private final String name;
    private final Class<E> clazz;

    MobileServiceTable(String name, Class<E> clazz) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.clazz = clazz;
    }

    // The table's rows; call holding the STORE lock.
    List<JsonObject> rows() { return STORE.computeIfAbsent(name, k -> new ArrayList<>()); }

    E fromRow(JsonObject row) { return GSON.fromJson(row, clazz); }

    public MobileServiceQuery<E> where() { return new MobileServiceQuery<>(this); }

    public MobileServiceQuery<E> top(int n) { return where().top(n); }

    /**
     * Answers before returning, on the caller's thread, where the real call goes over the network
     * and answers later.
     */
    public void insert(E entity, TableOperationCallback<E> callback) { store(entity, true, callback); }

    public void update(E entity, TableOperationCallback<E> callback) { store(entity, false, callback); }

    public void delete(E entity, TableDeleteCallback callback) {
        Exception error = null;
        try {
            JsonElement id = GSON.toJsonTree(entity).getAsJsonObject().get("id");
            synchronized (STORE) {
                int at = indexOf(rows(), id);
                if (at < 0) throw new IllegalArgumentException("No row with id " + id + " in " + name);
                rows().remove(at);
            }
        } catch (RuntimeException e) {
            error = e;
        }
        callback.onCompleted(error, null);
    }

    private void store(E entity, boolean insert, TableOperationCallback<E> callback) {
        E result = null;
        Exception error = null;
        try {
            JsonObject row = GSON.toJsonTree(entity).getAsJsonObject();
            synchronized (STORE) {
                List<JsonObject> rows = rows();
                JsonElement id = row.get("id");
                int at = indexOf(rows, id);
                if (insert) {
                    if (id == null || id.isJsonNull()) row.addProperty("id", UUID.randomUUID().toString());
                    else if (at >= 0) throw new IllegalArgumentException("Id " + id + " is taken in " + name);
                } else if (at < 0) {
                    throw new IllegalArgumentException("No row with id " + id + " in " + name);
                }
                result = fromRow(row);
                if (insert) rows.add(row); else rows.set(at, row);
            }
        } catch (RuntimeException e) {
            result = null;
            error = e;
        }
        callback.onCompleted(result, error, null);
    }

    private static int indexOf(List<JsonObject> rows, JsonElement id) {
        if (id == null || id.isJsonNull()) return -1;
        for (int i = 0; i < rows.size(); i++) if (id.equals(rows.get(i).get("id"))) return i;
        return -1;
    }
}
