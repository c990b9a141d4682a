package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stands in for the app's backend database: tables as lists of rows (maps of column to value,
 * values kept as strings like the backend's JSON), started from seed.json (beside this file, or
 * -Dbackend.seed) and keeping what the app writes, in memory. Users: learners (role "0") in table
 * "member" (member_id, member_name, member_email, member_password, member_pict...), teachers
 * (role "1") in table "employee" (employee_id, employee_name...); ids count per table.
 */
public final class Store {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    Store() {
        reset();
    }

    /** Back to the seed. */
    synchronized void reset() {
        tables.clear();
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                List<Map<String, Object>> rows = table(t.getKey());
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    rows.add(toRow(row.getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seed.toAbsolutePath(), e);
        }
    }

    private static Map<String, Object> toRow(JsonObject o) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            row.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v);
        }
        return row;
    }

    /** The rows of a table (created empty when new); the list itself, so changes stay. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose columns equal the given values: where("member", "member_email", email). */
    public synchronized List<Map<String, Object>> where(String table, Object... columnValues) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (matches(row, columnValues)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first matching row, or null. */
    public synchronized Map<String, Object> first(String table, Object... columnValues) {
        List<Map<String, Object>> found = where(table, columnValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the matching rows; returns how many. */
    public synchronized int delete(String table, Object... columnValues) {
        List<Map<String, Object>> rows = table(table);
        int before = rows.size();
        rows.removeIf(row -> matches(row, columnValues));
        return before - rows.size();
    }

    /** Adds a row, giving it the next id in idColumn unless it has one; returns the row. */
    public synchronized Map<String, Object> insert(String table, String idColumn, Map<String, Object> row) {
        if (row.get(idColumn) == null) {
            long max = 0;
            for (Map<String, Object> r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(String.valueOf(r.get(idColumn))));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not count
                }
            }
            row.put(idColumn, String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    private static boolean matches(Map<String, Object> row, Object... columnValues) {
        for (int i = 0; i < columnValues.length; i += 2) {
            Object want = columnValues[i + 1];
            Object have = row.get((String) columnValues[i]);
            if (!Objects.equals(have == null ? null : String.valueOf(have), want == null ? null : String.valueOf(want))) {
                return false;
            }
        }
        return true;
    }

    // ---- users ----------------------------------------------------------------------------------

    /** "member" for role "0" (learners), "employee" for the other roles (teachers). */
    public static String userTable(String role) {
        return "0".equals(role) ? "member" : "employee";
    }

    /** The column prefix of a role's table: "member_" or "employee_". */
    public static String userPrefix(String role) {
        return userTable(role) + "_";
    }

    /** The user row of id and role, or null. */
    public synchronized Map<String, Object> user(String id, String role) {
        if (id == null || role == null) {
            return null;
        }
        return first(userTable(role), userPrefix(role) + "id", id);
    }

    /** A user column without its prefix: userValue(row, "0", "name") reads member_name. */
    public static String userValue(Map<String, Object> user, String role, String column) {
        Object v = user.get(userPrefix(role) + column);
        return v == null ? null : String.valueOf(v);
    }

    /** Date and time as the backend writes them: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
