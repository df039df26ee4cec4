/*
 * Public-field holder for a lesson class's sizes, thread id and pause flag.
 */
package com.brarenia.gao.technologyvideo.service;

public class DownloadMessage {

    public String lessonClsId;

    public int fileSize;

    public int completeSize;

    public int threadId;

    public boolean pause;

}
