/*
 * A plain public-field holder for a class-list row; nothing here fills it in or checks it.
 */
package com.brarenia.gao.technologyvideo.download;

/**
 * One row of a class list: name, second line (info), price or status text, and the
 * downloaded / playable marks.
 */
public class ClassItem {
	public String name;
	public String info;
	public String price;
	public boolean downloaded;
	public boolean playable;
}
