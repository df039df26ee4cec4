/*
 * Keeps the search history as a JSON array of strings in one CacheManager row, loaded lazily into
 * a list held by a singleton.
 */
package com.brarenia.gao.technologyvideo.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyCache {
    private static SearchKeyCache instance = null;
    private static final String SEARCH_KEYWORD = "search_keyword";
    private List<String> listKeys = null;
    private CacheManager cm = CacheManager.getInstance();

    public static SearchKeyCache getInstance() {
        if (instance == null) {
            synchronized (SearchKeyCache.class) {
                if (instance == null) {
                    instance = new SearchKeyCache();
                }
            }
        }
        return instance;
    }

    /**
     * New keywords go to the front and repeats are skipped, so adding "a" then "b" stores
     * ["b","a"].
     */
    public void addKey(String keyword) {

        List<String> keys = getKeys();
        if (!keys.contains(keyword)) {
            keys.add(0, keyword);
            Gson gson = new Gson();
            cm.put(SEARCH_KEYWORD, gson.toJson(keys));
        }

    }

    public void clear() {
        getKeys().clear();
        // Stores an empty string, not an empty array. On a later load getKeys parses that to null
        // and falls back to an empty list.
        cm.put(SEARCH_KEYWORD, "");
    }

    public List<String> getKeys() {

        // Read from the store only once. Later changes update the returned list and the stored row
        // together.
        if (listKeys == null) {
            String keywords = cm.get(SEARCH_KEYWORD);
            if (keywords == null) {
                listKeys = new ArrayList<String>();
            } else {
                Gson gson = new Gson();
                listKeys = gson.fromJson(keywords,
                        new TypeToken<List<String>>() {
                        }.getType());
                if (listKeys == null) {
                    listKeys = new ArrayList<String>();
                }
            }
        }

        return listKeys;
    }

}
