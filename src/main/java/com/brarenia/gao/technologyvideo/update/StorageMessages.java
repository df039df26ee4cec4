/*
 * Text for a download stopped by low storage. It is a public non-final static field, so any code
 * can reassign it.
 */
package com.brarenia.gao.technologyvideo.update;

public class StorageMessages {

    public static String storageInsufficientMessage = "存储空间不足，下载已停止";
}
