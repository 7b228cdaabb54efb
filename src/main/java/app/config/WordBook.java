/*
 * A serializable word list with a title, a description and entries, each entry holding a meaning
 * string and an int count.
 */
package app.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordBook implements Serializable {
    public String title = "";
    public String description = "";
    public List<WordEntry> entries = new ArrayList<>();

    public class WordEntry implements Serializable {
        public int count = 0;
        public String meaning = "";
    }
}
