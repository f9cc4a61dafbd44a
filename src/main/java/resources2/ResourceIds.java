/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package resources2;

public final class ResourceIds {
    public final static int resourceId;

    static {
        resourceId = 2131230921;
    }
}
