/*
 * Adds only Serializable to ChapterVo, with a fixed serialVersionUID so instances passed as extras
 * keep one version.
 */
package com.brarenia.gao.technologyvideo.download;

import com.brarenia.gao.technologyvideo.vo.ChapterVo;

import java.io.Serializable;

/**
 * A chapter passed between screens as the serializable "chapter" extra.
 */
public class Chapter extends ChapterVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
