package si.garratia.inuit.android.serverapi;

import java.io.Reader;

/**
 * Turns response bodies into objects and objects into request bodies.
 */
public interface DataParser {
    <T> T toObject(Reader reader, Class<T> clazz);

    String toString(Object object);
}
