package com.brarenia.gao.technologyvideo.model;

/**
 * A group of search entries; SearchActivity keeps a list of them.
 */
public class GroupModel {
}
