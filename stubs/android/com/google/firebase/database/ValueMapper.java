// Part of the stand-in for the Firebase Realtime Database (not served): converts the app's values
// to the plain tree the in-memory database stores (Map / String / Long / Double / Boolean, lists as
// children "0", "1", ...; ServerValue.TIMESTAMP resolved to the write time) and back to the app's
// model classes. A class maps through its public getters, setters and fields and through private
// fields that match a getter; @PropertyName on a getter, setter or field names the key (a getter's
// or setter's own annotation first, else its field's, since the Kotlin models annotate fields).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ValueMapper {

    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private ValueMapper() {
    }

    // ---- app value -> stored tree ----

    /** Returns the stored form of value, or null when it stores nothing (null, empty map or list). */
    static Object toTree(Object value, long now) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number || value instanceof Character) {
            throw new DatabaseException(value.getClass().getSimpleName() + "s are not supported");
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return now;
            }
            Map<String, Object> node = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                Repo.validateKey((String) e.getKey());
                Object child = toTree(e.getValue(), now);
                if (child != null) {
                    node.put((String) e.getKey(), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // Every Collection is stored as an indexed list here. The real mapper serializes only
        // Lists and throws a DatabaseException for other collections.
        if (value instanceof Collection) {
            Map<String, Object> node = new HashMap<>();
            int i = 0;
            for (Object item : (Collection<?>) value) {
                Object child = toTree(item, now);
                if (child != null) {
                    node.put(Integer.toString(i), child);
                }
                i++;
            }
            return node.isEmpty() ? null : node;
        }
        Bean bean = bean(value.getClass());
        Map<String, Object> node = new HashMap<>();
        for (Map.Entry<String, Object> e : bean.readers.entrySet()) {
            Object child;
            try {
                Object reader = e.getValue();
                child = reader instanceof Method ? ((Method) reader).invoke(value) : ((Field) reader).get(value);
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Failed to read " + e.getKey() + " of " + value.getClass().getName(), ex);
            }
            child = toTree(child, now);
            if (child != null) {
                node.put(e.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    // ---- stored tree -> app value ----

    /** The form DataSnapshot.getValue() returns: HashMap, or ArrayList for array-like nodes. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int maxIndex = -1;
        boolean allIndexes = true;
        for (Object key : map.keySet()) {
            int index = Repo.indexOf((String) key);
            if (index < 0) {
                allIndexes = false;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (allIndexes && maxIndex < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(toPlain(map.get(Integer.toString(i))));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            plain.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return plain;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Class<T> type) {
        return (T) convert(node, (Type) type);
    }

    private static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return convert(node, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(node, pt.getActualTypeArguments()[1], raw);
            }
            // Any Collection type, here and below for plain classes, gets an ArrayList, so a
            // target typed as another collection fails when the value is assigned. The real mapper
            // accepts only List and throws a DatabaseException for other collection types.
            if (Collection.class.isAssignableFrom(raw)) {
                return toList(node, pt.getActualTypeArguments()[0]);
            }
            return convert(node, raw);
        }
        if (type instanceof GenericArrayType || !(type instanceof Class)) {
            throw new DatabaseException("Converting to " + type + " is not supported");
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return toPlain(node);
        }
        if (cls == String.class) {
            if (node instanceof String) {
                return node;
            }
            throw cannotConvert(node, cls);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            throw cannotConvert(node, cls);
        }
        if (cls == Long.class || cls == long.class) {
            if (node instanceof Long) {
                return node;
            }
            if (node instanceof Double && inRange((Double) node, Long.MIN_VALUE, Long.MAX_VALUE)) {
                return ((Double) node).longValue();
            }
            throw cannotConvert(node, cls);
        }
        if (cls == Integer.class || cls == int.class) {
            if (node instanceof Number && inRange(((Number) node).doubleValue(), Integer.MIN_VALUE, Integer.MAX_VALUE)) {
                return ((Number) node).intValue();
            }
            throw cannotConvert(node, cls);
        }
        if (cls == Double.class || cls == double.class) {
            if (node instanceof Number) {
                return ((Number) node).doubleValue();
            }
            throw cannotConvert(node, cls);
        }
        if (cls == Float.class || cls == float.class) {
            if (node instanceof Number) {
                return ((Number) node).floatValue();
            }
            throw cannotConvert(node, cls);
        }
        if (cls.isEnum()) {
            if (node instanceof String) {
                for (Object constant : cls.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(node)) {
                        return constant;
                    }
                }
            }
            throw cannotConvert(node, cls);
        }
        if (Map.class.isAssignableFrom(cls)) {
            return toMap(node, Object.class, cls);
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return toList(node, Object.class);
        }
        if (cls.isArray() || cls.isPrimitive() || cls.isInterface() || Number.class.isAssignableFrom(cls)) {
            throw new DatabaseException("Converting to " + cls.getName() + " is not supported");
        }
        if (!(node instanceof Map)) {
            throw cannotConvert(node, cls);
        }
        return toBean((Map<?, ?>) node, cls);
    }

    private static Map<String, Object> toMap(Object node, Type valueType, Class<?> raw) {
        if (!(node instanceof Map)) {
            throw cannotConvert(node, raw);
        }
        Map<String, Object> map = raw.isAssignableFrom(HashMap.class) ? new HashMap<>() : new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            map.put((String) e.getKey(), convert(e.getValue(), valueType));
        }
        return map;
    }

    private static List<Object> toList(Object node, Type itemType) {
        Object plain = toPlain(node);
        if (!(plain instanceof List)) {
            throw cannotConvert(node, List.class);
        }
        List<Object> list = new ArrayList<>();
        Map<?, ?> map = (Map<?, ?>) node;
        for (int i = 0; i < ((List<?>) plain).size(); i++) {
            list.add(convert(map.get(Integer.toString(i)), itemType));
        }
        return list;
    }

    private static Object toBean(Map<?, ?> node, Class<?> cls) {
        Bean bean = bean(cls);
        if (bean.constructor == null) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor.");
        }
        try {
            Object instance = bean.constructor.newInstance();
            for (Map.Entry<?, ?> e : node.entrySet()) {
                String key = (String) e.getKey();
                Method setter = bean.setters.get(key);
                if (setter != null) {
                    setter.invoke(instance, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = bean.fields.get(key);
                // A key with neither a setter nor a field is skipped here without the warning that
                // the real mapper logs.
                if (field != null) {
                    field.set(instance, convert(e.getValue(), field.getGenericType()));
                }
            }
            return instance;
        } catch (ReflectiveOperationException ex) {
            throw new DatabaseException("Could not deserialize object of " + cls.getName(), ex);
        }
    }

    private static boolean inRange(double value, double min, double max) {
        return value >= min && value <= max;
    }

    private static DatabaseException cannotConvert(Object node, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + node.getClass().getName()
                + " to " + type.getSimpleName());
    }

    // ---- the properties of a class ----

    private static final class Bean {
        Constructor<?> constructor;
        final Map<String, Object> readers = new LinkedHashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new HashMap<>();
    }

    private static Bean bean(Class<?> cls) {
        Bean bean = BEANS.get(cls);
        if (bean == null) {
            bean = describe(cls);
            BEANS.put(cls, bean);
        }
        return bean;
    }

    private static Bean describe(Class<?> cls) {
        Bean bean = new Bean();
        try {
            bean.constructor = cls.getDeclaredConstructor();
            bean.constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            bean.constructor = null;
        }
        Map<String, Field> declared = new LinkedHashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                    declared.putIfAbsent(f.getName(), f);
                }
            }
        }
        Map<Field, String> fieldNamesFromAccessors = new HashMap<>();
        for (Method m : cls.getMethods()) {
            if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())
                    || m.isBridge() || m.isSynthetic()) {
                continue;
            }
            String name = m.getName();
            boolean getter = m.getParameterCount() == 0 && m.getReturnType() != void.class
                    && ((name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2));
            boolean setter = m.getParameterCount() == 1 && name.startsWith("set") && name.length() > 3;
            if (!getter && !setter) {
                continue;
            }
            String javaName = javaName(name);
            Field field = linkedField(declared, name, javaName);
            String key = annotated(m.getAnnotation(PropertyName.class),
                    field == null ? null : annotated(field.getAnnotation(PropertyName.class), null));
            if (key != null && field != null && field.getAnnotation(PropertyName.class) == null) {
                fieldNamesFromAccessors.putIfAbsent(field, key);
            }
            if (key == null) {
                key = javaName;
            }
            if (getter) {
                // Accessors that give the same key, such as getFoo and getFOO (both "foo"), keep
                // the first one found here with no error. The real mapper throws when property
                // names clash only by case.
                bean.readers.putIfAbsent(key, m);
            } else {
                bean.setters.putIfAbsent(key, m);
            }
        }
        for (Field f : declared.values()) {
            String key = annotated(f.getAnnotation(PropertyName.class), fieldNamesFromAccessors.get(f));
            if (key == null) {
                key = f.getName();
            }
            boolean isPublic = Modifier.isPublic(f.getModifiers());
            if (isPublic) {
                bean.readers.putIfAbsent(key, f);
            }
            if ((isPublic || bean.readers.containsKey(key)) && !bean.fields.containsKey(key)) {
                f.setAccessible(true);
                bean.fields.put(key, f);
            }
        }
        return bean;
    }

    private static String annotated(PropertyName annotation, String otherwise) {
        return annotation != null ? annotation.value() : otherwise;
    }

    /** getFooBar / setFooBar / isFooBar -> fooBar; leading capitals are lower-cased (getURL -> url). */
    private static String javaName(String methodName) {
        char[] chars = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** The field behind an accessor: same name, Kotlin's isX field, or the same name in other case. */
    private static Field linkedField(Map<String, Field> declared, String methodName, String javaName) {
        Field field = declared.get(javaName);
        if (field == null && methodName.startsWith("is")) {
            field = declared.get(methodName);
        }
        if (field == null && methodName.startsWith("set")) {
            field = declared.get("is" + methodName.substring(3));
        }
        if (field == null) {
            for (Field f : declared.values()) {
                if (f.getName().toLowerCase(Locale.US).equals(javaName.toLowerCase(Locale.US))) {
                    return f;
                }
            }
        }
        return field;
    }
}
