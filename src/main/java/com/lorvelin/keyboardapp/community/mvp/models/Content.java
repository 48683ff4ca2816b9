/*
 * Persistent Realm record for one piece of content: local file and thumbnail paths, server id,
 * type, timestamps, tags and status flags, with chained setters that return the same object. A new
 * record gets its primary key from generateId. Tags are stored as a single String and converted to
 * and from a list through TypeConverter on every access. equals and hashCode compare the same
 * thirteen fields and leave out isProcessing and wasChangedLocally, so toggling those two flags
 * never changes equality or the hash.
 */
package com.lorvelin.keyboardapp.community.mvp.models;

import com.lorvelin.keyboardapp.community.utils.TypeConverter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Content extends RealmObject {

    /**
     * Stays null until generateId runs. equals and hashCode dereference it, so it must be set
     * before either is used.
     */
    @PrimaryKey
    private String id;
    private long serverId;
    private String localFilePath;
    private String thumbnailPath;
    private String type;
    private Date createdAt;
    private Date updatedAt;
    /**
     * Tag list kept as one String, as produced by TypeConverter.fromArrayList. It is read and
     * written only through getTags and setTags.
     */
    private String tags;

    private boolean isMuted;
    private boolean isShared;
    private boolean isMandatory;
    private boolean isUploaded;
    private boolean isAllowedForStart;
    private boolean isProcessing;
    private boolean wasChangedLocally;

    /**
     * Realm needs a public no-argument constructor to build the objects it loads.
     */
    public Content() {
    }

    public Content generateId() {
        // A random UUID makes the key unique without querying the store. Calling this again
        // replaces the existing key.
        this.id = UUID.randomUUID().toString();
        return this;
    }

    public String getId() {
        return id;
    }

    public long getServerId() {
        return serverId;
    }

    public Content setServerId(long serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public Content setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
        return this;
    }

    public String getType() {
        return type;
    }

    public Content setType(String type) {
        this.type = type;
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Content setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Content setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public ArrayList<String> getTags() {
        // Builds a new list from the stored String on each call. Because the field is an immutable
        // String, editing the returned list changes nothing until the list is passed back to
        // setTags.
        return TypeConverter.fromString(this.tags);
    }

    public Content setTags(ArrayList<String> data) {
        this.tags = TypeConverter.fromArrayList(data);
        return this;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public Content setMuted(boolean muted) {
        this.isMuted = muted;
        return this;
    }

    public boolean isShared() {
        return isShared;
    }

    public Content setShared(boolean shared) {
        this.isShared = shared;
        return this;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public Content setMandatory(boolean mandatory) {
        this.isMandatory = mandatory;
        return this;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public Content setUploaded(boolean uploaded) {
        this.isUploaded = uploaded;
        return this;
    }

    public boolean isAllowedForStart() {
        return isAllowedForStart;
    }

    public Content setAllowedForStart(boolean allowedForStart) {
        this.isAllowedForStart = allowedForStart;
        return this;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public Content setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
        return this;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public Content setProcessing(boolean processing) {
        isProcessing = processing;
        return this;
    }

    public boolean wasChangedLocally() {
        return wasChangedLocally;
    }

    public Content setWasChangedLocally(boolean wasChangedLocally) {
        this.wasChangedLocally = wasChangedLocally;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Content)) {
            return false;
        }

        Content content = (Content) o;

        if (getServerId() != content.getServerId()) {
            return false;
        }
        if (isMuted() != content.isMuted()) {
            return false;
        }
        if (isShared() != content.isShared()) {
            return false;
        }
        if (isMandatory() != content.isMandatory()) {
            return false;
        }
        if (isAllowedForStart() != content.isAllowedForStart()) {
            return false;
        }
        if (isUploaded() != content.isUploaded()) {
            return false;
        }
        // The id and local file path are dereferenced without a null check, so both must be
        // non-null on this object before comparing.
        if (!getId().equals(content.getId())) {
            return false;
        }
        if (!getLocalFilePath().equals(content.getLocalFilePath())) {
            return false;
        }
        // For the optional fields, two nulls count as equal, while null against a value does not.
        if (getThumbnailPath() != null ?
                !getThumbnailPath().equals(content.getThumbnailPath())
                : content.getThumbnailPath() != null) {
            return false;
        }
        if (getType() != null ?
                !getType().equals(content.getType())
                : content.getType() != null) {
            return false;
        }
        if (getCreatedAt() != null ?
                !getCreatedAt().equals(content.getCreatedAt())
                : content.getCreatedAt() != null) {
            return false;
        }
        if (getUpdatedAt() != null ?
                !getUpdatedAt().equals(content.getUpdatedAt())
                : content.getUpdatedAt() != null) {
            return false;
        }
        // Compares the lists rebuilt from both stored Strings, so tag equality depends on how
        // TypeConverter rebuilds them.
        return getTags() != null ?
                getTags().equals(content.getTags())
                : content.getTags() == null;

    }

    @Override
    public int hashCode() {
        // As in equals, id and localFilePath must be non-null here.
        int result = getId().hashCode();
        // Folds the 64-bit serverId into 32 bits by XORing its high half into its low half.
        // serverId 0x100000001 gives 0x100000000, which truncates to 0.
        result = 31 * result + ((int) (getServerId() ^ (getServerId() >>> 32)));
        result = 31 * result + getLocalFilePath().hashCode();
        // Null fields add 0, keeping the hash consistent with equals, which treats two nulls as
        // equal.
        result = 31 * result + (getThumbnailPath() != null ? getThumbnailPath().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getCreatedAt() != null ? getCreatedAt().hashCode() : 0);
        result = 31 * result + (getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0);
        result = 31 * result + (getTags() != null ? getTags().hashCode() : 0);
        // Each flag adds 1 or 0 after the running total is multiplied by 31, so the order of the
        // flags affects the result.
        result = 31 * result + (isMuted() ? 1 : 0);
        result = 31 * result + (isShared() ? 1 : 0);
        result = 31 * result + (isMandatory() ? 1 : 0);
        result = 31 * result + (isUploaded() ? 1 : 0);
        result = 31 * result + (isAllowedForStart() ? 1 : 0);
        return result;
    }
}
