/*
 * Builds Gson instances and moves objects between JSON files and memory, always in UTF-8. Reading
 * uses a Gson that turns untyped JSON numbers into Long when integral and Double otherwise, while
 * writing pretty-prints. The Class-based read builds a parameterized type from a raw class and its
 * type arguments, so generic containers come back with their element types.
 */
package com.peldeto.datacomparer.meta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonFactory {

  public static final String DEFAULT_FILE_ENCODING = "UTF-8";
  private static final Logger LOGGER = LoggerFactory.getLogger(GsonFactory.class);

  public static Gson forReading() {
    return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
  }

  public static Gson forWriting() {
    return new GsonBuilder().setPrettyPrinting().create();
  }

  /**
   * Opens the file anew on every call and closes it once parsing ends; errors from opening or
   * parsing propagate to the caller.
   */
  public static <T> T read(String file, Type typeToken) throws Exception {
    try (Reader reader = new InputStreamReader(new FileInputStream(file), DEFAULT_FILE_ENCODING)) {
      return forReading().fromJson(reader, typeToken);
    }
  }

  /**
   * A minimal ParameterizedType with no owner; for example getType(List.class, Server.class)
   * describes List<Server>.
   */
  private static Type getType(Class<?> rawClass, Class<?>... parameters) {
    return new ParameterizedType() {
      @Override
      public Type[] getActualTypeArguments() {
        Type[] type = new Type[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
          type[i] = parameters[i];
        }
        return type;
      }

      @Override
      public Type getRawType() {
        return rawClass;
      }

      @Override
      public Type getOwnerType() {
        return null;
      }
    };
  }

  public static <T> T read(String file, Class<?> rawClass, Class<?>... parameters) throws Exception {
    return read(file, getType(rawClass, parameters));
  }

  /**
   * I/O failures are logged and swallowed, so the method returns normally whether or not the file
   * was written.
   */
  public static <T> void write(String file, T object) {
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), DEFAULT_FILE_ENCODING)) {
      forWriting().toJson(object, writer);
    } catch (IOException e) {
      LOGGER.error("Couldn't save the file for some reason", e);
    }
  }
}
