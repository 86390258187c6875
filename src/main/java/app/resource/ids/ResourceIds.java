/*
 * Holds two constant integer resource IDs, each assigned once in a static initializer.
 */
package app.resource.ids;

public final class ResourceIds {

    public static final int firstResourceId;

    public static final int secondResourceId;

    static {
        firstResourceId = 2131427330;
        secondResourceId = 2131427352;
    }
}
