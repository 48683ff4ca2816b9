/*
 * Read-only model of one content item with value equality over all ten fields, so two copies are
 * equal only when every flag, the tag list and the update time match.
 */
package com.lorvelin.keyboardapp.keyboard.models;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A community item as the server keeps it. status is "processing" until the server has handled
 * the uploaded file, then "success"; updatedAt is in epoch milliseconds; type is the file's MIME
 * type.
 */
public class ServerContent {
    private long id;
    private String status;
    private long updatedAt;
    private String fileUrl;
    private String type;
    private boolean shared;
    private boolean mute;
    private boolean mandatory;
    private boolean allowedForStart;
    /**
     * May be null; equals and hashCode go through Objects, which accepts null.
     */
    private ArrayList<String> tags;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getType() {
        return type;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isAllowedForStart() {
        return allowedForStart;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to a ServerContent with the same
        // values.
        if (!(o instanceof ServerContent)) return false;
        ServerContent that = (ServerContent) o;
        // Two items with the same id but different updatedAt are unequal. Tags compare element by
        // element, so ["a","b"] and ["b","a"] differ.
        return id == that.id && updatedAt == that.updatedAt && shared == that.shared
                && mute == that.mute && mandatory == that.mandatory
                && allowedForStart == that.allowedForStart && Objects.equals(status, that.status)
                && Objects.equals(fileUrl, that.fileUrl) && Objects.equals(type, that.type)
                && Objects.equals(tags, that.tags);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items always get equal hash codes.
        return Objects.hash(id, status, updatedAt, fileUrl, type, shared, mute, mandatory,
                allowedForStart, tags);
    }
}
