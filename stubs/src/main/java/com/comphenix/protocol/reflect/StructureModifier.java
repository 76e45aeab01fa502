// Stand-in for ProtocolLib (StructureModifier): reads and writes the fields of one declared type (Object = all fields).
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class StructureModifier<T> {
    private final List<Class<?>> types;
    private final List<Object> values;
    private final Class<?> type;
    private final Function<Object, ? extends T> in;
    private final Function<? super T, Object> out;

    public StructureModifier(List<Class<?>> types, List<Object> values, Class<?> type, Function<Object, ? extends T> in, Function<? super T, Object> out) {
        this.types = types;
        this.values = values;
        this.type = type;
        this.in = in;
        this.out = out;
    }

    private List<Integer> fields() {
        List<Integer> r = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) if (type == Object.class || types.get(i) == type) r.add(i);
        return r;
    }

    public int size() {
        return fields().size();
    }

    public T read(int index) {
        Object v = values.get(fields().get(index));
        return v == null ? null : in.apply(v);
    }

    /** Like read, but null when there is no such field. */
    public T readSafely(int index) {
        return index < size() ? read(index) : null;
    }

    /** Writing just past the last field of this type appends a new one (to build packets). */
    public StructureModifier<T> write(int index, T value) {
        List<Integer> f = fields();
        Object v = value == null ? null : out.apply(value);
        if (index < f.size()) values.set(f.get(index), v);
        else if (index == f.size()) {
            types.add(type);
            values.add(v);
        } else throw new IndexOutOfBoundsException("No field " + index + " of " + type.getSimpleName());
        return this;
    }
}
