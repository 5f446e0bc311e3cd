/*
 * Finds an item's position in any collection by walking its iterator order.
 */
package com.ralvotra.client.util;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtils {
    
    private CollectionUtils() {}
    
    public static synchronized int indexOf(Collection collection, Object item) {
        if(collection ==null || collection.isEmpty()) return -1;
        int ret = 0;
        Iterator itr = collection.iterator();
        while(itr.hasNext()) {
            Object oi = itr.next();
            // Null elements are skipped but still counted, so "b" in [a, null, b] gives 2.
            if(oi !=null && oi.equals(item)) return ret;
            ret++;
        }
        return -1;
    }
}
