/*
 * Lets Gson read a List field whose JSON may be an array, a single object or some other value.
 * create answers only for List types, takes the element adapter from the list's type argument, and
 * wraps it in AlwaysListTypeAdapter, which reads each shape into a list and writes a non-null list
 * back as an array.
 */
package plus.spar.si.api.supershop;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads a list field whether the server sends an array, a single object (a list of one) or
 * another value (an empty list).
 */
public class AlwaysListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Returning null tells Gson this factory does not handle the type, so Gson tries the next
        // factory.
        if (!List.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }
        Type type = typeToken.getType();
        // For List<SSForm> the element type is SSForm; a raw List falls back to Object.
        Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        TypeAdapter<Object> elementAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(elementType));
        return (TypeAdapter<T>) new AlwaysListTypeAdapter(elementAdapter);
    }

    private static class AlwaysListTypeAdapter extends TypeAdapter<List<Object>> {
        private final TypeAdapter<Object> elementAdapter;

        AlwaysListTypeAdapter(TypeAdapter<Object> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public List<Object> read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            // A JSON null stays a null field, not an empty list.
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            List<Object> list = new ArrayList<>();
            if (token == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    list.add(elementAdapter.read(in));
                }
                in.endArray();
            } else if (token == JsonToken.BEGIN_OBJECT) {
                // A lone object such as {"a":1} becomes a list of one element.
                list.add(elementAdapter.read(in));
            } else {
                // Strings, numbers and booleans are skipped whole and yield an immutable empty
                // list, so callers must not add to it.
                in.skipValue();
                return Collections.emptyList();
            }
            return list;
        }

        @Override
        public void write(JsonWriter out, List<Object> value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (Object element : value) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
