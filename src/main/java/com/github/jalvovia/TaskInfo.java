/*
 * Describes a task by a fixed tag and URL, plus a mutable State that starts at IDLE.
 */
package com.github.jalvovia;

import androidx.annotation.NonNull;

import com.github.jalvovia.util.UrlEncoder;

import java.util.UUID;

public class TaskInfo {
    /**
     * 任务状态
     */
    @NonNull
    public State state = State.IDLE;

    /**
     * 任务标识
     */
    @NonNull
    public final String tag;

    /**
     * 任务网址
     */
    @NonNull
    public final String url;

    public enum State {
        /**
         * 闲置
         */
        IDLE,
        /**
         * 准备开始
         */
        START,
        /**
         * 进行中
         */
        ONGOING,
        /**
         * 已完成
         */
        COMPLETED,
        /**
         * 被取消
         */
        CANCEL,
        /**
         * 错误
         */
        ERROR,
        /**
         * 已暂停
         */
        PAUSE
    }


    public TaskInfo(@NonNull String url) {
        // With no tag given, a random UUID string is used, so each task built this way gets a
        // distinct tag.
        this(UUID.randomUUID().toString(), url);
    }

    /**
     * Encodes the URL through UrlEncoder on every call; the stored url field stays unencoded.
     */
    public String getEncodedUrl() {
        return UrlEncoder.encode(url);
    }


    public TaskInfo(@NonNull String tag, @NonNull String url) {
        this.tag = tag;
        this.url = url;
    }


    public void reset() {

    }

}
