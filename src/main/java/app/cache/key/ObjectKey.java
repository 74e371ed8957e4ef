package app.cache.key;

import com.bumptech.glide.d_2;

import java.security.MessageDigest;

import app.cache.Key;

public final class ObjectKey implements Key {
    public final Object key;

    public ObjectKey(Object object) {
        d_2.i(object);
        this.key = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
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
