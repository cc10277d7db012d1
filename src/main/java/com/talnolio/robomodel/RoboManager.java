package com.talnolio.robomodel;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talnolio.robomodel.annotations.Exclude;
import com.talnolio.robomodel.exceptions.JsonException;
import com.talnolio.robomodel.util.Ln;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the table of one RoboModel class. The table is named after the class's simple
 * name and holds the row id _id plus one column per public non-static field not marked @Exclude:
 * String as TEXT, integral numbers and booleans as INTEGER, float and double as REAL, anything
 * else as JSON TEXT. Tables are created on first use. Every database access holds LOCK, so
 * several threads may read and write.
 */
public class RoboManager<T extends RoboModel> {

    private static final String DATABASE_NAME = "robomodel.db";

    static final Object LOCK = new Object();

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    // The open database belongs to one application context; a new one opens it again.
    private static Context sDatabaseContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sTables = new HashSet<String>();

    private final Context mContext;
    private final Class<T> mModelClass;

    private RoboManager(Context context, Class<T> modelClass) {
        mContext = context;
        mModelClass = modelClass;
    }

    public static <T extends RoboModel> RoboManager<T> get(Context context, Class<T> modelClass) {
        return new RoboManager<T>(context, modelClass);
    }

    /**
     * A new, unsaved model bound to this manager's context.
     */
    public T create() {
        T model = newInstance(mModelClass);
        model.setContext(mContext);
        return model;
    }

    /**
     * A new, unsaved model filled from json; null for null, blank or "null". Malformed json throws
     * JsonException.
     */
    public T create(String json) {
        if (isNullJson(json))
            return null;
        T model;
        try {
            model = MAPPER.readValue(json, mModelClass);
        } catch (IOException e) {
            throw new JsonException("Error while parsing JSON", e);
        }
        model.setContext(mContext);
        return model;
    }

    /**
     * A collection filled from json, its items bound to this manager's context; null for null,
     * blank or "null". A JSON object fills the collection's fields by name, a bare JSON array
     * fills its Collection field. Malformed json throws JsonException.
     */
    public <C extends RoboModelCollection<T>> C createCollection(String json, Class<C> collectionClass) {
        if (isNullJson(json))
            return null;
        C collection;
        try {
            JsonNode node = MAPPER.readTree(json);
            if (node.isArray()) {
                collection = newInstance(collectionClass);
                for (Field field : collectionClass.getFields()) {
                    if (Collection.class.isAssignableFrom(field.getType())) {
                        field.set(collection, MAPPER.readValue(MAPPER.treeAsTokens(node),
                                MAPPER.constructType(field.getGenericType())));
                        break;
                    }
                }
            } else {
                collection = MAPPER.treeToValue(node, collectionClass);
            }
        } catch (IOException e) {
            throw new JsonException("Error while parsing JSON", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        collection.setContext(mContext);
        return collection;
    }

    public ArrayList<T> all() {
        return where(null, null);
    }

    public ArrayList<T> where(String selection) {
        return where(selection, null);
    }

    public ArrayList<T> where(String selection, String[] selectionArgs) {
        synchronized (LOCK) {
            Cursor cursor = openTable().query(quote(tableName(mModelClass)), null, selection,
                    selectionArgs, null, null, null);
            try {
                ArrayList<T> models = new ArrayList<T>();
                while (cursor.moveToNext())
                    models.add(load(cursor));
                return models;
            } finally {
                cursor.close();
            }
        }
    }

    public long count() {
        synchronized (LOCK) {
            return DatabaseUtils.queryNumEntries(openTable(), quote(tableName(mModelClass)));
        }
    }

    public void deleteAll() {
        synchronized (LOCK) {
            openTable().delete(quote(tableName(mModelClass)), null, null);
        }
    }

    public void dropTable() {
        synchronized (LOCK) {
            String table = tableName(mModelClass);
            Ln.d("Dropping table %s", table);
            database(mContext).execSQL("DROP TABLE IF EXISTS " + quote(table));
            sTables.remove(table);
        }
    }

    /**
     * Inserts the model, or updates its row when it was saved or loaded before. Returns the row id.
     */
    static long save(Context context, RoboModel model, long id) {
        synchronized (LOCK) {
            List<Field> columns = columns(model.getClass());
            String table = quote(tableName(model.getClass()));
            StringBuilder sql = new StringBuilder();
            if (id > 0) {
                sql.append("UPDATE ").append(table).append(" SET ");
                for (int i = 0; i < columns.size(); i++)
                    sql.append(i > 0 ? ", " : "").append(quote(columns.get(i).getName())).append(" = ?");
                sql.append(" WHERE _id = ?");
            } else {
                sql.append("INSERT INTO ").append(table).append(" (_id");
                for (Field field : columns)
                    sql.append(", ").append(quote(field.getName()));
                sql.append(") VALUES (NULL");
                for (int i = 0; i < columns.size(); i++)
                    sql.append(", ?");
                sql.append(")");
            }
            SQLiteStatement statement = get(context, model.getClass()).openTable().compileStatement(sql.toString());
            try {
                for (int i = 0; i < columns.size(); i++)
                    bind(statement, i + 1, columns.get(i), model);
                if (id > 0) {
                    statement.bindLong(columns.size() + 1, id);
                    statement.executeUpdateDelete();
                    return id;
                }
                return statement.executeInsert();
            } finally {
                statement.close();
            }
        }
    }

    static void delete(Context context, RoboModel model, long id) {
        synchronized (LOCK) {
            get(context, model.getClass()).openTable().delete(quote(tableName(model.getClass())),
                    "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    private static SQLiteDatabase database(Context context) {
        Context appContext = context.getApplicationContext();
        if (sDatabase == null || !sDatabase.isOpen() || sDatabaseContext != appContext) {
            if (sDatabase != null) {
                sDatabase.close();
            }
            sDatabase = appContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            sDatabaseContext = appContext;
            sTables.clear();
        }
        return sDatabase;
    }

    /**
     * The database, with this manager's table created if it was not yet.
     */
    private SQLiteDatabase openTable() {
        SQLiteDatabase db = database(mContext);
        String table = tableName(mModelClass);
        if (!sTables.contains(table)) {
            Ln.d("Creating table %s", table);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(mModelClass))
                sql.append(", ").append(quote(field.getName())).append(" ").append(columnType(field.getType()));
            db.execSQL(sql.append(")").toString());
            sTables.add(table);
        }
        return db;
    }

    private T load(Cursor cursor) {
        T model = create();
        try {
            for (Field field : columns(mModelClass)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive())
                        field.set(model, null);
                    continue;
                }
                String columnType = columnType(type);
                if (columnType.equals("INTEGER")) {
                    long value = cursor.getLong(index);
                    if (type == boolean.class || type == Boolean.class)
                        field.set(model, value != 0);
                    else if (type == int.class || type == Integer.class)
                        field.set(model, (int) value);
                    else if (type == short.class || type == Short.class)
                        field.set(model, (short) value);
                    else if (type == byte.class || type == Byte.class)
                        field.set(model, (byte) value);
                    else
                        field.set(model, value);
                } else if (columnType.equals("REAL")) {
                    double value = cursor.getDouble(index);
                    if (type == float.class || type == Float.class)
                        field.set(model, (float) value);
                    else
                        field.set(model, value);
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else {
                    field.set(model, MAPPER.readValue(cursor.getString(index),
                            MAPPER.constructType(field.getGenericType())));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new JsonException("Error while parsing JSON column", e);
        }
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        return model;
    }

    private static void bind(SQLiteStatement statement, int index, Field field, RoboModel model) {
        try {
            Object value = field.get(model);
            String columnType = columnType(field.getType());
            if (value == null)
                statement.bindNull(index);
            else if (value instanceof Boolean)
                statement.bindLong(index, (Boolean) value ? 1 : 0);
            else if (columnType.equals("INTEGER"))
                statement.bindLong(index, ((Number) value).longValue());
            else if (columnType.equals("REAL"))
                statement.bindDouble(index, ((Number) value).doubleValue());
            else if (value instanceof String)
                statement.bindString(index, (String) value);
            else
                statement.bindString(index, MAPPER.writeValueAsString(value));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new JsonException("Error while writing JSON column " + field.getName(), e);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : modelClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class))
                columns.add(field);
        }
        return columns;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class)
            return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class)
            return "REAL";
        return "TEXT";
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static boolean isNullJson(String json) {
        return json == null || json.trim().isEmpty() || json.trim().equals("null");
    }

    private static <M> M newInstance(Class<M> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
