/*
 * Comparator that orders maps by their "title" values using the default locale's collator, so
 * sorting follows language rules rather than raw character codes.
 */
package com.taldetor.android.maps;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

class TitleComparator implements Comparator {
        private final Collator   collator = Collator.getInstance();

        public int compare(Object a, Object b) {
            return compareTitles((Map)a, (Map) b);
        }

        public int compareTitles(Map mapA, Map mapB) {
            return collator.compare(mapA.get("title"), mapB.get("title"));
        }
}
