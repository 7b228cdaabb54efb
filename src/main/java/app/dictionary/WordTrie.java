/*
 * Keeps word/translation pairs in a character trie for prefix suggestions. insert walks or creates
 * one node per character of the lowercased word and appends the pair to the final node, so words
 * that differ only in case share a node. search walks the lowercased prefix, then visits that
 * node's subtree breadth-first, level by level, with children in ascending character order,
 * collecting pairs until a cutoff is reached.
 */
package app.dictionary;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;

public class WordTrie {
    TrieNode root;
    public WordTrie() {
        root = new TrieNode(' ');
    }

    private static int compareChars(Character c1, Character c2) {
        // Both values lie in 0..65535, so the difference cannot overflow, and children sort by
        // ascending char code.
        return (int)c1.charValue() - c2.charValue();
    }

    class TrieNode {
        char character;
        boolean isWord;
        /**
         * Holds every pair inserted under this node's lowercase spelling, in insertion order;
         * isWord is set whenever this list gains an entry.
         */
        ArrayList<String []> entries = new ArrayList<>();;
        HashMap<Character, TrieNode> children = new HashMap<>();

        TrieNode(char c) {
            this.character = c;
        }
    }

    /** Insert a word and its translation into the trie */
    public void insert(String word, String transalte) {
        // Only the path is lowercased; for example, "Apple" is stored under a-p-p-l-e with "Apple"
        // kept in its pair.
        String text = word.toLowerCase();
        TrieNode cur = root;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!cur.children.containsKey(c)) {
                cur.children.put(c, new TrieNode(c));
            }
            cur = cur.children.get(c);
        }
        cur.isWord = true;
        cur.entries.add(new String[]{word, transalte});
    }

    /**
     * 按前缀广度优先收集词条，达到30条或第5层后返回
     */
    public ArrayList<String[]> search(String prefix) {
        ArrayList<String[]> results = new  ArrayList<>();
        // A null or empty prefix, or one with no matching path, gives an empty list, never null.
        if (TextUtils.isEmpty(prefix)) return results;

        String lower = prefix.toLowerCase();
        TrieNode cur = root;

        // traverse to the node which represents the prefix
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);

            if (cur == null || !cur.children.containsKey(c)) {
                return results; // did not find this prefix
            }

            cur = cur.children.get(c);
        }
        // levelnum counts the depth below the prefix node, starting at 0 for the prefix node
        // itself.
        int levelnum = 0;
        LinkedList<TrieNode> queue = new LinkedList<>();
        queue.offer(cur);//将前缀节点放入到队列中

        while(!queue.isEmpty()){//队列为空表示没有元素可以遍历了
            int length = queue.size();//获取当前层的元素
            for (int i = 0; i < length; i++) {
                TrieNode node = queue.poll();
                if(node.isWord ) {
                    results.addAll(node.entries);
                    // The cutoff is checked only after a word node has added all its pairs, so
                    // more than 30 can come back; for example, 28 collected plus a node with 3
                    // pairs gives 31. Once levelnum reaches 5, the first word node reached ends
                    // the search; if no cutoff is hit, the whole subtree is visited.
                    if (results.size() >= 30 || levelnum >= 5) return results;
                }
                //按字符顺序将子节点放入到队列中，进行下一次遍历
                if (node.children.size()==0 ) {
                    continue;
                }
                else{
                    // Children are enqueued in ascending character order, so suggestions within
                    // one level come out alphabetically by path.
                    PriorityQueue<Character> queue2 = new PriorityQueue<>(node.children.size(), (Character c1, Character c2) -> compareChars(c1, c2));
                    for (Character key: node.children.keySet()) {
                        queue2.offer((char)key);
                    }
                    while(!queue2.isEmpty()){//队列为空表示没有元素可以遍历了
                        char ch = (char)queue2.poll();
                        if(node.children.containsKey(ch)) {
                            queue.offer(node.children.get(ch));
                        }
                    }

                }

            }
            levelnum++;
        }
        return results;
    }



}
