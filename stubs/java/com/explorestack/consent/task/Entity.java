// Stand-in for the explorestack consent SDK's consent entity (com.explorestack.consent), part of an
// ad service that is not used here. Only the field the app's ApiRequestBuilder reads.
package com.explorestack.consent.task;

import java.util.Map;

public class Entity {
    public Map<String, Object> jsonMap;

    public Entity(Map<String, Object> jsonMap) {
        this.jsonMap = jsonMap;
    }
}
