/*
 * Data holder with three lists of bid/title items (week, love, free); RecommandModul parameterizes
 * Base with one such object.
 */
package cn.xs8.app.api.model;

import java.util.List;

public class Recommand {
    public List<Item> week;
    public List<Item> love;
    public List<Item> free;

    public static class RecommandModul extends Base<Recommand> {
    }

    public static class Item {
        public String bid;
        public String title;
    }
}
