/*
 * Wraps any non-null object as a Glide cache key. The disk key is a digest of the object's
 * toString text, while equals and hashCode delegate to the wrapped object for in-memory lookups.
 */
package app.cache.key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object key;

    public ObjectKey(Object object) {
        Preconditions.checkNotNull(object);
        this.key = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two keys whose objects print the same text get the same disk entry, even when the
        // objects are not equal.
        messageDigest.update(key.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object=" + key
                + '}';
    }
}
