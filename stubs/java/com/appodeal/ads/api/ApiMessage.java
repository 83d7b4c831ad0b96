// Stand-in for the Appodeal ads SDK's request messages (com.appodeal.ads.api), protobuf messages of
// an ad service that is not used here. Base of the message stand-ins: a message keeps the fields
// its builder was given, by field name (get), and prints them.
package com.appodeal.ads.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ApiMessage {
    private final Map<String, Object> mFields;

    ApiMessage(Builder<?> builder) {
        mFields = Collections.unmodifiableMap(new LinkedHashMap<>(builder.fields));
    }

    /** The value set for the field, a list for repeated fields, or null when unset. */
    public Object get(String field) {
        return mFields.get(field);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + mFields;
    }

    abstract static class Builder<B extends Builder<B>> {
        final Map<String, Object> fields = new LinkedHashMap<>();

        /**
         * A null value is stored here, while protobuf's generated setters throw
         * NullPointerException on null.
         */
        @SuppressWarnings("unchecked")
        B set(String field, Object value) {
            fields.put(field, value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        B add(String field, Object value) {
            List<Object> list = (List<Object>) fields.get(field);
            if (list == null) {
                list = new ArrayList<>();
                fields.put(field, list);
            }
            list.add(value);
            return (B) this;
        }
    }
}
