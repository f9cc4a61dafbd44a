/*
 * Looks up Android string resources by name and expands $message(name) tokens inside them.
 * getStringByName turns a name into a resource id under the static packageName and caches each id,
 * including 0 for missing names, so later lookups skip getIdentifier; unknown names give an empty
 * string. translate and resolveString look up a key, then resolveMessages fills in each token from
 * the given ResourceStrings first and from the GameRegistry overlay second. setPackageName must be
 * called before any lookups.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public class ResourceStrings {

    protected Resources resources;
    protected static String packageName;
    private Map<String, Integer> idCache;

    public ResourceStrings(Resources r) {
        resources = r;
        idCache = new HashMap<String, Integer>();
    }

    /**
     * Loops until no token is left, so tokens inside a substituted value are expanded too, and
     * replace swaps every copy of the same token at once. Example: "Hi $message(player-name)"
     * reads the field player-name, which is looked up as player_name.
     */
    public static String resolveMessages(String toResolve, ResourceStrings fallback) {

        ResourceStrings localStrings = GameRegistry.getOverlay();

        while (toResolve.contains("$message(")) {
            int pos = toResolve.indexOf("$message(");
            // end is the first ')' after the token start. With none, end falls before pos + 9 and
            // substring throws StringIndexOutOfBoundsException; pos + 9 skips the nine characters
            // of "$message(".
            int end = toResolve.substring(pos).indexOf(")") + pos;

            String field = toResolve.substring(pos + 9, end);

            String value = fallback.getStringByName(field);

            // if the value is empty, then fallback to the local strings.
            if(value.equals("") && fallback != localStrings) {
                value = localStrings.getStringByName(field);
            }

            toResolve = toResolve.replace("$message(" + field + ")", value);
        }
        return toResolve;
    }

    public static void setPackageName(String packageName) {
        ResourceStrings.packageName = packageName;
    }

    public String translate(String key) {
        return resolveString(key, this);
    }

    public String resolveString(String toResolve, ResourceStrings resolvingStringContents) {
        toResolve = getStringByName(toResolve);

        return resolveMessages(toResolve, resolvingStringContents);
    }

    public String getStringById(int id) {
        return resources.getString(id);
    }

    public String getStringByName(String name) {

        String str = "";

        if (idCache.containsKey(name)) {
            int id = idCache.get(name);
            if (id != 0) {
                str = resources.getString(id);
            }
        } else {
            // Resource names cannot contain hyphens, so they are mapped to underscores, while the
            // cache stays keyed by the name as given.
            String key = name.replaceAll("-", "_");
            int id = resources.getIdentifier(key, "string", packageName);
            idCache.put(name, id);
            if (id != 0) {
                str = resources.getString(id);
            }
        }

        return str;
    }
}
