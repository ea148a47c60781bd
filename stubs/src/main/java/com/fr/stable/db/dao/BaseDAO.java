/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.dao;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.stable.db.entity.converter.BaseConverter;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.Restriction;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Table;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stores one entity class in the table its {@code @Table} names, one column per field (the
 * {@code @Column} name, else the field name), values passed through the field's
 * {@code @Convert} converter when it has one. All values go to JDBC as parameters.
 */
public abstract class BaseDAO<T extends BaseEntity> {

    private final DAOSession session;

    public BaseDAO(DAOSession session) {
        this.session = session;
    }

    protected abstract Class<T> getEntityClass();

    protected DAOSession getSession() {
        return session;
    }

    public void add(T entity) throws Exception {
        List<Field> fields = fields(getEntityClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(quote(columnName(f)));
            marks.append('?');
        }
        String sql = "INSERT INTO " + quote(tableName(getEntityClass())) + " (" + names + ") VALUES (" + marks + ")";
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            int i = 1;
            for (Field f : fields) {
                ps.setObject(i++, toColumn(f, f.get(entity)));
            }
            ps.executeUpdate();
        }
    }

    public void update(T entity) throws Exception {
        List<Field> fields = fields(getEntityClass());
        StringBuilder sets = new StringBuilder();
        List<Field> used = new ArrayList<>();
        for (Field f : fields) {
            if (BaseEntity.COLUMN_ID.equals(columnName(f))) {
                continue;
            }
            if (sets.length() > 0) {
                sets.append(", ");
            }
            sets.append(quote(columnName(f))).append(" = ?");
            used.add(f);
        }
        String sql = "UPDATE " + quote(tableName(getEntityClass())) + " SET " + sets + " WHERE " + quote(BaseEntity.COLUMN_ID) + " = ?";
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            int i = 1;
            for (Field f : used) {
                ps.setObject(i++, toColumn(f, f.get(entity)));
            }
            ps.setObject(i, entity.getId());
            ps.executeUpdate();
        }
    }

    public void remove(String id) throws Exception {
        String sql = "DELETE FROM " + quote(tableName(getEntityClass())) + " WHERE " + quote(BaseEntity.COLUMN_ID) + " = ?";
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            ps.setObject(1, id);
            ps.executeUpdate();
        }
    }

    public void remove(QueryCondition condition) throws Exception {
        List<Object> params = new ArrayList<>();
        String sql = "DELETE FROM " + quote(tableName(getEntityClass())) + where(condition, params);
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            bind(ps, params);
            ps.executeUpdate();
        }
    }

    public T getById(String id) throws Exception {
        List<Object> params = new ArrayList<>();
        params.add(id);
        List<T> found = select(" WHERE " + quote(BaseEntity.COLUMN_ID) + " = ?", params);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<T> find(QueryCondition condition) throws Exception {
        List<Object> params = new ArrayList<>();
        String tail = where(condition, params) + orderAndRange(condition);
        return select(tail, params);
    }

    public T findOne(QueryCondition condition) throws Exception {
        List<T> found = find(condition);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count(QueryCondition condition) throws Exception {
        List<Object> params = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + quote(tableName(getEntityClass())) + where(condition, params);
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /**
     * Creates the entity's table when the database does not have it yet.
     */
    public static void createTable(Connection connection, Class<?> entityClass) throws Exception {
        StringBuilder cols = new StringBuilder();
        for (Field f : fields(entityClass)) {
            if (cols.length() > 0) {
                cols.append(", ");
            }
            String name = columnName(f);
            cols.append(quote(name)).append(' ').append(sqlType(f));
            if (BaseEntity.COLUMN_ID.equals(name)) {
                cols.append(" PRIMARY KEY");
            }
        }
        try (Statement st = connection.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS " + quote(tableName(entityClass)) + " (" + cols + ")");
        }
    }

    private Connection connection() {
        return session.getConnection();
    }

    private List<T> select(String tail, List<Object> params) throws Exception {
        Class<T> type = getEntityClass();
        List<Field> fields = fields(type);
        String sql = "SELECT * FROM " + quote(tableName(type)) + tail;
        List<T> result = new ArrayList<>();
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    T entity = type.getDeclaredConstructor().newInstance();
                    for (Field f : fields) {
                        f.set(entity, toAttribute(f, read(rs.getObject(columnName(f)))));
                    }
                    result.add(entity);
                }
            }
        }
        return result;
    }

    private String where(QueryCondition condition, List<Object> params) throws Exception {
        if (condition == null || condition.getRestrictions().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" WHERE ");
        boolean first = true;
        for (Restriction r : condition.getRestrictions()) {
            if (!first) {
                sb.append(" AND ");
            }
            first = false;
            Field f = fieldFor(r.getProperty());
            String column = quote(f == null ? r.getProperty() : columnName(f));
            if (r.getType() == Restriction.Type.IN) {
                Collection<?> values = r.getValues();
                if (values.isEmpty()) {
                    sb.append("1 = 0");
                    continue;
                }
                sb.append(column).append(" IN (");
                boolean firstValue = true;
                for (Object v : values) {
                    sb.append(firstValue ? "?" : ", ?");
                    firstValue = false;
                    params.add(f == null ? v : toColumn(f, v));
                }
                sb.append(')');
            } else if (r.getValue() == null) {
                sb.append(column).append(" IS NULL");
            } else {
                sb.append(column).append(" = ?");
                params.add(f == null ? r.getValue() : toColumn(f, r.getValue()));
            }
        }
        return sb.toString();
    }

    private String orderAndRange(QueryCondition condition) {
        if (condition == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Boolean> sort : condition.getSorts().entrySet()) {
            sb.append(sb.length() == 0 ? " ORDER BY " : ", ");
            Field f = fieldFor(sort.getKey());
            sb.append(quote(f == null ? sort.getKey() : columnName(f))).append(sort.getValue() ? " DESC" : " ASC");
        }
        if (condition.getCount() >= 0) {
            sb.append(" LIMIT ").append(condition.getCount());
        }
        if (condition.getSkip() > 0) {
            sb.append(" OFFSET ").append(condition.getSkip());
        }
        return sb.toString();
    }

    private Field fieldFor(String property) {
        for (Field f : fields(getEntityClass())) {
            if (f.getName().equals(property) || columnName(f).equals(property)) {
                return f;
            }
        }
        return null;
    }

    private static void bind(PreparedStatement ps, List<Object> params) throws Exception {
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }

    private static Object read(Object value) throws Exception {
        if (value instanceof Clob) {
            Clob clob = (Clob) value;
            return clob.getSubString(1, (int) clob.length());
        }
        if (value instanceof Blob) {
            Blob blob = (Blob) value;
            return blob.getBytes(1, (int) blob.length());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object toColumn(Field f, Object value) throws Exception {
        BaseConverter<Object, Object> converter = converter(f);
        return converter == null ? value : converter.convertToDatabaseColumn(value);
    }

    @SuppressWarnings("unchecked")
    private static Object toAttribute(Field f, Object value) throws Exception {
        BaseConverter<Object, Object> converter = converter(f);
        if (converter != null) {
            return converter.convertToEntityAttribute(value);
        }
        Class<?> type = f.getType();
        if (value == null) {
            if (type == int.class || type == long.class || type == short.class) {
                return 0;
            }
            if (type == double.class || type == float.class) {
                return 0.0;
            }
            if (type == boolean.class) {
                return false;
            }
            return null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            }
            if (type == long.class || type == Long.class) {
                return n.longValue();
            }
            if (type == short.class || type == Short.class) {
                return n.shortValue();
            }
            if (type == double.class || type == Double.class) {
                return n.doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
        }
        if (type == String.class && !(value instanceof String)) {
            return String.valueOf(value);
        }
        return value;
    }

    /**
     * The converter named by the field's Convert annotation, found by the annotation's name so
     * that any persistence API version works.
     */
    @SuppressWarnings("unchecked")
    private static BaseConverter<Object, Object> converter(Field f) throws Exception {
        for (Annotation a : f.getAnnotations()) {
            if ("Convert".equals(a.annotationType().getSimpleName())) {
                Method m = a.annotationType().getMethod("converter");
                Class<?> c = (Class<?>) m.invoke(a);
                if (c != null && BaseConverter.class.isAssignableFrom(c)) {
                    return (BaseConverter<Object, Object>) c.getDeclaredConstructor().newInstance();
                }
            }
        }
        return null;
    }

    private static Type converterColumnType(Field f) throws Exception {
        BaseConverter<Object, Object> converter = converter(f);
        if (converter == null) {
            return null;
        }
        Class<?> c = converter.getClass();
        while (c != null && c.getSuperclass() != BaseConverter.class) {
            c = c.getSuperclass();
        }
        if (c != null && c.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
        }
        return String.class;
    }

    private static String sqlType(Field f) throws Exception {
        Type columnType = converterColumnType(f);
        Class<?> type = columnType instanceof Class ? (Class<?>) columnType : f.getType();
        Column column = f.getAnnotation(Column.class);
        int length = column == null ? 255 : column.length();
        if (type == String.class) {
            return length > 65535 ? "CLOB" : "VARCHAR(" + length + ")";
        }
        if (type == int.class || type == Integer.class || type == short.class || type == Short.class) {
            return "INT";
        }
        if (type == long.class || type == Long.class) {
            return "BIGINT";
        }
        if (type == boolean.class || type == Boolean.class) {
            return "BOOLEAN";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "DOUBLE PRECISION";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (java.util.Date.class.isAssignableFrom(type)) {
            return "TIMESTAMP";
        }
        return "CLOB";
    }

    static String tableName(Class<?> entityClass) {
        Table table = entityClass.getAnnotation(Table.class);
        return table == null || table.name().isEmpty() ? entityClass.getSimpleName() : table.name();
    }

    static String columnName(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column == null || column.name().isEmpty() ? f.getName() : column.name();
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * The stored fields of the class and its superclasses, the id first.
     */
    static List<Field> fields(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
