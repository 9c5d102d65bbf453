package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu search's SearchResult (a map service, not rebuilt): whether the search
 * found anything.
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
