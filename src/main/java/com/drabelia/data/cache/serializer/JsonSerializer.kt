/*
 * Wraps one Gson instance, built once in init, to turn any object into JSON text and to read JSON
 * back, either into a plain class or into a reflective Type for generic shapes.
 */
package com.drabelia.data.cache.serializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.MalformedJsonException

import java.lang.reflect.Type

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class JsonSerializer @Inject constructor() {
  private val gson: Gson
  init {
    // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, that strict
    // parsing rejects.
    gson = GsonBuilder().setLenient().create()
  }
  fun serialize(objects: Any) : String {
    return gson.toJson(objects)
  }
  fun <T> deserialize(jsonString: String, clazz: Class<T>): T {
    return gson.fromJson(jsonString, clazz)
  }
  fun <T> deserialize(jsonString: String, type: Type): T {
    return try {
      gson.fromJson(jsonString, type)
    }catch (e : MalformedJsonException){ null as T }
  }
}
