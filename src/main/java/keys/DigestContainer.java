package keys;

import java.security.MessageDigest;

/**
 * A reusable message digest for making cache keys.
 */
public final class DigestContainer {
    public final MessageDigest messageDigest;

    /**
     * A MessageDigest keeps state between updates, so one container must serve one key at a time.
     */
    public DigestContainer(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
