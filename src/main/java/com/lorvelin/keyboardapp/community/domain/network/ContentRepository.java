/*
 * Stores media content records in a Realm database and keeps them in step with content listed by a
 * server. Locally captured items enter through create, while server items enter through
 * saveServerContent, which inserts a new row or updates the one with the same server id. Many
 * single-row writes start an async query, do a short synchronous transaction in its change
 * listener once the row loads, and then detach the listener. Callers learn the outcome through
 * TransactionObserver. Media and thumbnail files on disk are deleted together with, or before
 * replacing, the rows that point to them.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.keyboard.models.ServerContent;
import com.lorvelin.keyboardapp.keyboard.utils.ContentFileUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ContentRepository {

    /**
     * Receives the outcome of a write. Success is also reported when the target row could not be
     * found.
     */
    public interface TransactionObserver {
        void onTransactionSuccess();
        void onTransactionError(Throwable t);
    }

    /**
     * Shared by every method. The synchronous transactions and change listeners here run on the
     * thread that owns this Realm.
     */
    private Realm mRealm;
    /**
     * Used only to locate where new thumbnail files go.
     */
    private Context mContext;

    public ContentRepository(Context context, Realm realm) {
        mRealm = realm;
        mContext = context;
    }

    /**
     * Records a locally captured item as processing and not yet uploaded. The row gets a random
     * UUID as its key, and both timestamps are set to now. For "video", the thumbnail is built
     * first on the calling thread; if that yields null, the observer gets an error and no row is
     * written.
     */
    public void create(String type, String filePath, ArrayList<String> tags, boolean isShared, boolean isMuted, boolean isMandatory, boolean isAllowedForStart, TransactionObserver observer) {
        String thumbnailPath = null;
        if (type.equals("video")) {
            thumbnailPath = createThumbnail(filePath);
            if (thumbnailPath == null) {
                observer.onTransactionError(new Throwable());
                return;
            }
        }

        // The lambda needs an effectively final copy of the thumbnail path.
        final String thumbnail = thumbnailPath;
        // The write runs on a background thread. The success or error callback then comes back
        // through the observer.
        mRealm.executeTransactionAsync(realm -> {
            Content content = realm.createObject(Content.class, UUID.randomUUID().toString());
            content
                    .setType(type)
                    .setLocalFilePath(filePath)
                    .setTags(tags)
                    .setShared(isShared)
                    .setMuted(isMuted)
                    .setMandatory(isMandatory)
                    .setAllowedForStart(isAllowedForStart)
                    .setProcessing(true)
                    .setCreatedAt(new Date())
                    .setUpdatedAt(new Date())
                    .setUploaded(false);
            if (type.equals("video")) content.setThumbnailPath(thumbnail);
        }, observer::onTransactionSuccess, observer::onTransactionError);
    }

    /**
     * Takes a full-screen frame from the video, encodes it as JPEG at quality 85 into memory, and
     * writes the bytes to a new file from ContentFileUtils. Returns the absolute path, or null
     * when no frame could be extracted or any IO step throws.
     */
    private String createThumbnail(String filePath) {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        String path = null;
        if (thumbnail != null) {
            try {
                File file = getThumbnailFile();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, bos);

                byte[] bitmapData = bos.toByteArray();
                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bitmapData);
                    fos.flush();
                }

                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    private File getThumbnailFile() throws IOException {
        return ContentFileUtils.getThumbnailFile(mContext);
    }

    /**
     * Async query sorted newest first. The returned results are empty until loading finishes and
     * then update in place.
     */
    public RealmResults<Content> findAll() {
        return mRealm.where(Content.class).isNotNull("thumbnailPath").equalTo("type", "video").or().equalTo("type", "photo").findAllSortedAsync("createdAt", Sort.DESCENDING);
    }

    public RealmResults<Content> findNotUploaded() {
        // Synchronous. Rows stay here from create until upload marks them as uploaded.
        return mRealm.where(Content.class).equalTo("isUploaded", false).findAllSorted("createdAt", Sort.DESCENDING);
    }

    /**
     * findFirstAsync returns at once, and the listener fires when the row has loaded. If no row
     * has this id, the loaded object is invalid and success is reported without a write. Otherwise
     * the server id and updatedAt are written, and then the listener is removed so later changes
     * to the row do not write again.
     */
    public void saveServerId(Content content, long serverId, TransactionObserver observer) {
        Content localContent = mRealm.where(Content.class).equalTo("id", content.getId()).findFirstAsync();
        localContent.addChangeListener(model -> {
            Content changingContent = (Content) model;
            if (!changingContent.isValid()) {
                observer.onTransactionSuccess();
            } else {
                mRealm.beginTransaction();
                changingContent.setServerId(serverId);
                changingContent.setUpdatedAt(new Date());
                mRealm.commitTransaction();
                observer.onTransactionSuccess();
                localContent.removeAllChangeListeners();
            }
        });
    }

    /**
     * Same lookup-then-write pattern as saveServerId. Setting isUploaded moves the row out of
     * findNotUploaded.
     */
    public void upload(Content content, TransactionObserver observer) {
        Content localContent = mRealm.where(Content.class).equalTo("id", content.getId()).findFirstAsync();
        localContent.addChangeListener(model -> {
            Content changingContent = (Content) model;
            if (!changingContent.isValid()) {
                observer.onTransactionSuccess();
            } else {
                mRealm.beginTransaction();
                changingContent.setUploaded(true);
                changingContent.setUpdatedAt(new Date());
                mRealm.commitTransaction();
                observer.onTransactionSuccess();
                localContent.removeAllChangeListeners();
            }
        });
    }

    /**
     * Returns the server ids that need downloading: those with no local row carrying that
     * serverId, or whose local copy has an older updatedAt. Example: server item 7 has updatedAt
     * 2000 ms and the local row with serverId 7 has 1500 ms, so 7 is returned; at 2000 ms or later
     * it is skipped. As a side effect, it also starts the async cleanup below.
     */
    public Long[] findNotDownloadedOrUpdatedIds(ArrayList<ServerContent> serverContent) {
        Long[] queryIds = new Long[serverContent.size()];
        for (int i = 0; i < serverContent.size(); i++) {
            ServerContent item = serverContent.get(i);
            queryIds[i] = item.getId();
        }

        // One query fetches every local row for the listed ids, and the matching is done in
        // memory.
        RealmResults<Content> localContent = mRealm.where(Content.class).in("serverId", queryIds).findAll();

        // Collect server ids that are missing locally or whose local copy is older than the server one
        Long[] ids = new Long[serverContent.size()];
        // ids is sized for the case where every item is needed. countNeededIds marks the filled
        // prefix.
        int countNeededIds = 0;
        for (int i = 0; i < serverContent.size(); i++) {
            ServerContent item = serverContent.get(i);
            Content found = null;

            for (int j = 0; j < localContent.size(); j++) {
                Content localItem = localContent.get(j);

                // Both sides are compared as epoch milliseconds, so equal times count as up to
                // date.
                if (localItem.getServerId() == item.getId() && localItem.getUpdatedAt().getTime() >= item.getUpdatedAt()) {
                    found = localItem;
                    break;
                }
            }

            if (found == null) {
                ids[countNeededIds] = item.getId();
                countNeededIds++;
            }
        }

        // Uploaded content no longer present on the server is removed locally
        RealmResults<Content> unneededContent = mRealm.where(Content.class).equalTo("isUploaded", true).not().in("serverId", queryIds).not().equalTo("isProcessing", true).findAllAsync();
        // Runs after this method has returned, once the async query loads. Files are deleted while
        // the paths are still readable, then the rows. Rows still processing are excluded from the
        // cleanup.
        unneededContent.addChangeListener(contents -> {
            for (Content content : contents) {
                deleteOldFiles(content);
            }

            mRealm.beginTransaction();
            contents.deleteAllFromRealm();
            mRealm.commitTransaction();
            unneededContent.removeAllChangeListeners();
        });


        // Drops the unused tail. For example, 5 server items with 2 needed give a length-2 array.
        return Arrays.copyOfRange(ids, 0, countNeededIds);
    }

    /**
     * Looks up the row by server id synchronously. If absent, a row is created with the mapped
     * type. If present, update replaces its file, and the stored type is kept.
     */
    public void saveServerContent(ServerContent serverContent, File contentFile, TransactionObserver observer) {
        Content localContent = mRealm.where(Content.class).equalTo("serverId", serverContent.getId()).findFirst();

        // Anything other than the four listed image MIME strings becomes "video".
        String type = determineTypeByMime(serverContent.getType());
        String filePath = contentFile.getAbsolutePath();
        boolean isShared = serverContent.isShared();
        boolean isMuted = serverContent.isMute();
        boolean isMandatory = serverContent.isMandatory();
        boolean isAllowedForStart = serverContent.isAllowedForStart();
        // The item is still processing until the server status string equals "success".
        boolean isProcessing = !serverContent.getStatus().equals("success");
        ArrayList<String> tags = serverContent.getTags();
        long updatedAt = serverContent.getUpdatedAt();
        long serverId = serverContent.getId();

        if (localContent == null) {
            createFromServerContent(type, filePath, tags, isShared, isMuted, isMandatory, isAllowedForStart, isProcessing, updatedAt, serverId, observer);
        } else {
            update(localContent, filePath, tags, isShared, isMuted, isMandatory, isAllowedForStart, isProcessing, observer);
        }
    }

    /**
     * createdAt takes the server's updatedAt, while updatedAt is set to now. This makes later
     * calls to findNotDownloadedOrUpdatedIds treat the row as current. The thumbnail is generated
     * inside the background transaction, and a null path is stored as is.
     */
    private void createFromServerContent(String type, String filePath, ArrayList<String> tags, boolean isShared, boolean isMuted, boolean isMandatory, boolean isAllowedForStart, boolean isProcessing, long updatedAt, long serverId, TransactionObserver observer) {
        mRealm.executeTransactionAsync(realm -> {
            Content content = realm.createObject(Content.class, UUID.randomUUID().toString());
            content
                    .setType(type)
                    .setLocalFilePath(filePath)
                    .setTags(tags)
                    .setShared(isShared)
                    .setMuted(isMuted)
                    .setMandatory(isMandatory)
                    .setAllowedForStart(isAllowedForStart)
                    .setProcessing(isProcessing)
                    .setCreatedAt(new Date(updatedAt))
                    .setUpdatedAt(new Date())
                    .setServerId(serverId)
                    .setUploaded(true);

            if (type.equals("video")) {
                String thumbnailPath = createThumbnail(filePath);
                content.setThumbnailPath(thumbnailPath);
            }
        }, observer::onTransactionSuccess, observer::onTransactionError);
    }

    public void update(Content localContent, String filePath, ArrayList<String> tags, boolean isShared, boolean isMuted, boolean isMandatory, boolean isAllowedForStart, boolean isProcessing, TransactionObserver observer) {
        // Removes the old media and thumbnail files, using the paths the row holds before it is
        // rewritten.
        deleteOldFiles(localContent);

        // The transaction runs on its own thread, so it changes its own copy of the row, found by
        // the id read here.
        String id = localContent.getId();
        // Afterwards the row keeps its id, type and createdAt, and it is marked uploaded.
        mRealm.executeTransactionAsync(realm -> {
            Content content = realm.where(Content.class).equalTo("id", id).findFirst();
            content.setLocalFilePath(filePath);
            content.setTags(tags);
            content.setShared(isShared);
            content.setMandatory(isMandatory);
            content.setMuted(isMuted);
            content.setAllowedForStart(isAllowedForStart);
            content.setProcessing(isProcessing);
            content.setUpdatedAt(new Date());
            content.setUploaded(true);

            if (content.getType().equals("video")) {
                String thumbnailPath = createThumbnail(filePath);
                content.setThumbnailPath(thumbnailPath);
            }
        }, observer::onTransactionSuccess, observer::onTransactionError);
    }

    /**
     * Writes synchronously on the caller's managed object and returns after commit. Setting
     * wasChangedLocally makes findNotPushedEdited list the row until dispelLocallyChanged clears
     * the flag. The local file paths are left untouched.
     */
    public void updateSyncWithoutFileDelete(Content content, ArrayList<String> tags, boolean isShared, boolean isMuted, boolean isMandatory, boolean isAllowedForStart, boolean isProcessing, TransactionObserver observer) {
        mRealm.beginTransaction();
        content.setTags(tags);
        content.setShared(isShared);
        content.setMandatory(isMandatory);
        content.setMuted(isMuted);
        content.setAllowedForStart(isAllowedForStart);
        content.setProcessing(isProcessing);
        content.setWasChangedLocally(true);
        content.setUpdatedAt(new Date());
        content.setUploaded(true);
        mRealm.commitTransaction();
    }

    /**
     * The return value of delete is ignored, so missing files cause no error.
     */
    private void deleteOldFiles(Content content) {
        if (content.getLocalFilePath() != null) {
            File contentFile = new File(content.getLocalFilePath());
            contentFile.delete();
        }

        if (content.getThumbnailPath() != null) {
            File thumbnailFile = new File(content.getThumbnailPath());
            thumbnailFile.delete();
        }
    }

    /**
     * Matching is exact and case-sensitive. For example, "image/webp" or "IMAGE/PNG" maps to
     * "video".
     */
    private String determineTypeByMime(String type) {
        switch (type) {
            case "image/jpg":
            case "image/jpeg":
            case "image/png":
            case "image/gif":
                return "photo";
            default:
                return "video";
        }
    }

    /**
     * Deletes every row and its files once the async query loads, then detaches the listener.
     */
    public void clearLocalStorage() {
        RealmResults<Content> unneededContent = mRealm.where(Content.class).findAllAsync();
        unneededContent.addChangeListener(contents -> {
            for (Content content : contents) {
                deleteOldFiles(content);
            }

            mRealm.beginTransaction();
            contents.deleteAllFromRealm();
            mRealm.commitTransaction();
            unneededContent.removeAllChangeListeners();
        });
    }

    /**
     * Finds the row by server id with the same async listener pattern, and reports success without
     * writing when there is no match.
     */
    public void updateProcessingState(ServerContent serverContent, boolean isProcessing, TransactionObserver observer) {
        Content localContent = mRealm.where(Content.class).equalTo("serverId", serverContent.getId()).findFirstAsync();
        localContent.addChangeListener(model -> {
            Content content = (Content) model;
            if (!content.isValid()) {
                observer.onTransactionSuccess();
            } else {
                mRealm.beginTransaction();
                content.setProcessing(isProcessing);
                content.setUpdatedAt(new Date());
                mRealm.commitTransaction();
                observer.onTransactionSuccess();
                localContent.removeAllChangeListeners();
            }
        });
    }

    /**
     * When the row loads, its files and then the row itself are deleted, and the listener is
     * detached.
     */
    public void delete(long serverId, TransactionObserver transactionObserver) {
        Content localContent = mRealm.where(Content.class).equalTo("serverId", serverId).findFirstAsync();
        localContent.addChangeListener(model -> {
            Content content = (Content) model;
            deleteOldFiles(content);

            mRealm.beginTransaction();
            content.deleteFromRealm();
            mRealm.commitTransaction();

            transactionObserver.onTransactionSuccess();
            localContent.removeAllChangeListeners();
        });
    }

    /**
     * Synchronous lookup by the local UUID key.
     */
    public Content findById(String id) {
        return mRealm.where(Content.class).equalTo("id", id).findFirst();
    }

    /**
     * The result depends only on the wasChangedLocally flag, not on the argument.
     */
    public List<Content> findNotPushedEdited(ArrayList<ServerContent> serverContent) {
        return mRealm.where(Content.class).equalTo("wasChangedLocally", true).findAll();
    }

    /**
     * Clears the flag set by updateSyncWithoutFileDelete once the row loads, so
     * findNotPushedEdited stops returning it.
     */
    public void dispelLocallyChanged(long serverId, TransactionObserver transactionObserver) {
        Content localContent = mRealm.where(Content.class).equalTo("serverId", serverId).findFirstAsync();
        localContent.addChangeListener(model -> {
            Content content = (Content) model;

            mRealm.beginTransaction();
            content.setWasChangedLocally(false);
            mRealm.commitTransaction();

            transactionObserver.onTransactionSuccess();
            localContent.removeAllChangeListeners();
        });
    }
}
