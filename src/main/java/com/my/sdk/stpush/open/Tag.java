package com.my.sdk.stpush.open;

/**
 * A tag that the push server keeps for this device; messages can be sent to every device with a tag.
 */
public class Tag {
    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
