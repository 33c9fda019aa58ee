// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the engine's timeline objects: keeps values the caller attaches under a key.
 */
public class NvsObject {
    private final Map<String, Object> attachments = new HashMap<>();

    public void setAttachment(String key, Object value) {
        attachments.put(key, value);
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }
}
