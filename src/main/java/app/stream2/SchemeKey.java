/*
 * Value key of a required name, an optional UUID and an optional payload. equals and hashCode use
 * all three fields, so equal keys match in lists and hash collections.
 */
package app.stream2;

import mediautil.MediaUtils;

import drm.DrmPayload;

import java.util.UUID;

public final class SchemeKey {
    public final String name;
    public final UUID uuid;
    public final DrmPayload payload;

    public SchemeKey(String name, UUID uuid, DrmPayload payload) {
        // getClass on a null name throws NullPointerException, so name is never null, while uuid
        // and payload may be.
        name.getClass();
        this.name = name;
        this.uuid = uuid;
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(obj instanceof SchemeKey)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        SchemeKey other = (SchemeKey) obj;
        return this.name.equals(other.name) && MediaUtils.areEqual(this.uuid, other.uuid) && MediaUtils.areEqual(this.payload, other.payload);
    }

    @Override
    public final int hashCode() {
        int i;
        // hash = (name*37 + uuidHash)*37 + payloadHash, with a null field counting as 0. With both
        // optional fields null, this is name.hashCode()*1369.
        int hashCode = this.name.hashCode() * 37;
        UUID uuid = this.uuid;
        int i2 = 0;
        if (uuid != null) {
            i = uuid.hashCode();
        } else {
            i = 0;
        }
        int i3 = (hashCode + i) * 37;
        DrmPayload payload = this.payload;
        if (payload != null) {
            i2 = payload.hashCode();
        }
        return i3 + i2;
    }
}
