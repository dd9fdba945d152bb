/*
 * Describes a stream with a key, name, time window, and head and tail groups of items ordered by
 * rank.
 */
package com.hs.feed.model.ad;

import java.util.List;

public class StreamConfig {

    public String key;
    public String name;

    public long startTime;
    public long endTime;

    public ItemGroup headGroup;

    public ItemGroup tailGroup;

    public static class ItemGroup {
        public String title;

        public List<RankedItem> items;

        /**
         * The raw Comparable means compareTo takes any Object, so passing anything that is not a
         * RankedItem throws ClassCastException.
         */
        public static class RankedItem implements Comparable {
            public String name;
            public String imageUrl;
            public String link;
            public int rank;

            /**
             * @param another
             * @return a positive value if this rank is larger, a negative one if smaller, 0 if equal
             */
            public int compareRank(RankedItem another) {
                // Subtracting ranks sorts in ascending order; ranks 3 and 5 give -2, so rank 3
                // sorts first.
                return rank - another.rank;
            }

            @Override
            public int compareTo(Object another) {
                RankedItem iAnother = (RankedItem) another;
                return compareRank(iAnother);
            }
        }
    }
}
