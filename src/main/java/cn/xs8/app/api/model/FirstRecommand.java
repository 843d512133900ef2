/*
 * Plain data holders for titled sections of items carrying bid, title, author and intro_short;
 * Model parameterizes Base with a list of such sections.
 */
package cn.xs8.app.api.model;

import java.util.List;

public class FirstRecommand {
    public String title;
    public List<Item> list;

    public static class Item {
        public String bid;
        public String intro_short;
        public String title;
        public String author;
    }

    public static class Model extends Base<List<FirstRecommand>> {
    }
}
