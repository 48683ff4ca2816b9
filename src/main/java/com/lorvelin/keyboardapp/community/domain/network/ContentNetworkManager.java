/*
 * Runs community content requests against the server one at a time. Commands wait in a
 * ContentCommandQueue, and execute marks one as currentCommand and dispatches it by type to a
 * request method. Every success or error callback ends in unblock, which removes the command from
 * the queue and asks the queue for the next one. Follow-up work is chained by queuing new commands
 * from these callbacks: uploading after create, polling after upload, paging a list and
 * downloading missing items. Responses are observed on the Android main thread, and nothing runs
 * until the auth stream has delivered a token.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import android.content.Context;

import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.utils.Constants;
import com.lorvelin.keyboardapp.keyboard.domain.AuthManager;
import com.lorvelin.keyboardapp.keyboard.models.AccessToken;
import com.lorvelin.keyboardapp.keyboard.models.ServerContent;
import com.lorvelin.keyboardapp.keyboard.models.ServerContentList;
import com.lorvelin.keyboardapp.keyboard.network.ApiResponse;
import com.lorvelin.keyboardapp.keyboard.network.services.CommunityService;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.lorvelin.keyboardapp.keyboard.utils.FileController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContentNetworkManager implements ContentCommandExecutor {

    private Context mContext;
    /**
     * The command in flight. While it is non-null the manager counts as blocked and execute
     * refuses new work; it stays in the queue until unblock removes it.
     */
    private ContentCommand currentCommand;
    /**
     * Latest token from AuthManager.state; while it is null, execute runs nothing.
     */
    private AccessToken mToken;
    private ContentRepository mContentRepository;
    /**
     * Only the most recent request's Disposable is kept, because each request method overwrites
     * it.
     */
    private Disposable subscription;

    private ContentCommandQueue mCommandQueue = new ContentCommandQueue();
    /**
     * Callers waiting on a server-to-local sync. The list is emptied after the first success or
     * failure report.
     */
    private ArrayList<ContentServerSynchronizationObserver> mObservers = new ArrayList<>();
    /**
     * Collects the ServerContent of every list page until the last page arrives. It is then
     * compared with local content and cleared.
     */
    private ArrayList<ServerContent> buffer = new ArrayList<>();

    public ContentNetworkManager(Context context, ContentRepository contentRepository) {
        mContext = context;
        mContentRepository = contentRepository;
        mCommandQueue.clear();
        // Token updates drive the queue, so a token arriving may start a command that was waiting.
        subscribe();
    }

    private void subscribe() {
        // Subscribed for the manager's whole lifetime; the returned Disposable is not kept, and
        // onTokenUpdated runs on the main thread.
        AuthManager.state
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> onTokenUpdated(token));

    }


    /**
     * Stores the token and, if the queue reports a waiting command and none is in flight, asks the
     * queue to go on. This resumes commands that execute skipped while the token was null.
     */
    final void onTokenUpdated(AccessToken token) {
        mToken = token;
        if (mCommandQueue.isWaitToExecute() && !isBlocked()) {
            mCommandQueue.next();
        }
    }

    @Override
    public synchronized void execute(ContentCommand command) {
        // Without a token the command is not run and the block is cleared. The command is not
        // removed from the queue, so onTokenUpdated can pick the queue up later.
        if (mToken == null) {
            currentCommand = null;
            return;
        }

        // A second execute while one command is in flight is ignored; the queue moves on only
        // through unblock.
        if (isBlocked()) return;
        Timber.d("Start executing %s", command.getClass());
        Timber.d("executeQueue: %s", mCommandQueue.toString());
        block(command);

        // Each branch starts an asynchronous request whose callbacks must end in unblock, or no
        // later command will ever start.
        if (command instanceof ContentCreateCommand) create();
        if (command instanceof ContentUploadCommand) upload();
        if (command instanceof ContentGetListCommand) getList();
        if (command instanceof ContentGetByIdsCommand) getByIds();
        if (command instanceof ContentDownloadCommand) download();
        if (command instanceof ContentGetOneCommand) getOne();
        if (command instanceof ContentDeleteCommand) deleteFromServer();
        if (command instanceof ContentEditCommand) editItemOnServer();
    }

    private void editItemOnServer() {

        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        Content content = currentCommand.getContent();

        // Sends the local item's tags and flags for its server id. Both outcomes end in unblock,
        // and errors go through onRequestError.
        subscription = service.edit(accessToken, content.getServerId(), content.getTags(),
                content.isMuted(), content.isShared(), content.isMandatory(), content.isAllowedForStart())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> editSuccessful(response),
                        throwable -> onRequestError(throwable));
    }

    final void editSuccessful(ApiResponse<ServerContent> serverContentApiResponse) {
        // Clears the local-changes mark only after the server accepted the edit. The queue moves
        // on whether the local write succeeds or fails.
        mContentRepository.dispelLocallyChanged(currentCommand.getContent().getServerId(), new ContentRepository.TransactionObserver() {
            @Override
            public void onTransactionSuccess() {
                ContentNetworkManager.this.unblock();
            }

            @Override
            public void onTransactionError(Throwable error) {
                Timber.d("onTransactionError: %s", error.toString());
                ContentNetworkManager.this.unblock();
            }
        });
    }

    private void deleteFromServer() {

        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        // The id and observer are copied into locals, so the callbacks use them directly rather
        // than reading currentCommand.
        ContentDeleteCommand contentDeleteCommand = (ContentDeleteCommand) currentCommand;
        long serverContentId = contentDeleteCommand.getServerContentId();
        ContentRepository.TransactionObserver observer = contentDeleteCommand.getObserver();

        subscription = service.delete(accessToken, serverContentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> deleteFromServerSuccessful(response, observer, serverContentId),
                        throwable -> deleteFromServerFailed(throwable, observer));
    }

    private void deleteFromServerSuccessful(ApiResponse<ServerContent> serverContentApiResponse, ContentRepository.TransactionObserver observer, long serverContentId) {
        observer.onTransactionSuccess();
        unblock();
    }

    /**
     * Errors go to the caller's observer and the shared request-error handler. Unlike
     * onRequestError, this path does not notify sync observers.
     */
    private void deleteFromServerFailed(Throwable thrown, ContentRepository.TransactionObserver observer) {
        observer.onTransactionError(thrown);
        RestService.handleRequestError(thrown, mContext);
        unblock();
    }

    private void getOne() {

        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        long serverid = ((ContentGetOneCommand) currentCommand).getServerId();

        subscription = service.get(accessToken, serverid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> getOneSuccessful(response),
                        throwable -> getOneException(throwable));
    }

    final void getOneException(Throwable throwable) {
        RestService.handleRequestError(throwable, mContext);
        unblock();
    }


    final void getOneSuccessful(ApiResponse<ServerContent> serverContentApiResponse) {

        ServerContent serverContent = serverContentApiResponse.result;

        // Only the status "success" writes the item back through updateProcessingState with false.
        // Any other status queues a fresh get-one for the same id, so the item is fetched again
        // after the commands ahead of it, repeating until the status is "success".
        if (serverContent.getStatus().equals("success")) {
            mContentRepository.updateProcessingState(serverContent, false, new ContentRepository.TransactionObserver() {
                @Override
                public void onTransactionSuccess() {
                    unblock();
                }

                @Override
                public void onTransactionError(Throwable error) {
                    Timber.e(error.getMessage());
                    unblock();
                }
            });
        } else {

            // Unblocking first removes this command from the queue before its replacement is
            // added.
            unblock();
            ContentGetOneCommand contentGetOneCommand = new ContentGetOneCommand(serverContent.getId());
            contentGetOneCommand.addToQueue();
        }

    }

    /**
     * Creates the server record from metadata only; the file goes up afterwards in a separate
     * upload command.
     */
    private void create() {

        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        Content content = currentCommand.getContent();

        subscription = service.create(accessToken, content.getTags(),
                content.isMuted(), content.isShared(), content.isMandatory(), content.isAllowedForStart())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onCreateContent(response),
                        throwable -> onRequestError(throwable));
    }

    final void onCreateContent(ApiResponse<ServerContent> response) {

        // The server id from the response is stored on the local item. The following upload and
        // any later edit address the item by this id.
        long serverId = response.result.getId();
        Content commandContent = currentCommand.getContent();

        mContentRepository.saveServerId(commandContent, serverId, new ContentRepository.TransactionObserver() {

            @Override
            public void onTransactionSuccess() {
                // The upload is queued only after the id is saved. If saving fails, no upload is
                // queued.
                unblock();
                ContentUploadCommand uploadCommand = new ContentUploadCommand(commandContent);
                uploadCommand.addToQueue();
            }

            @Override
            public void onTransactionError(Throwable error) {
                Timber.e(error.getMessage());
                unblock();
            }
        });
    }

    private void upload() {
        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        Content content = currentCommand.getContent();
        // Needs the server id set by create, and reads the file from the item's local path.
        subscription = service.upload(accessToken, content.getServerId(), new File(content.getLocalFilePath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onUploadContent(response),
                        throwable -> onRequestError(throwable));
    }

    final void onUploadContent(ApiResponse<ServerContent> content) {
        // After the item is marked uploaded locally, a get-one for the returned server id is
        // queued. This starts the status polling done in getOneSuccessful.
        mContentRepository.upload(currentCommand.getContent(), new ContentRepository.TransactionObserver() {

            @Override
            public void onTransactionSuccess() {

                unblock();
                ContentGetOneCommand contentGetOneCommand = new ContentGetOneCommand(content.result.getId());
                contentGetOneCommand.addToQueue();
            }

            @Override
            public void onTransactionError(Throwable error) {
                Timber.e(error.getMessage());
                unblock();
            }
        });
    }

    /**
     * Shared failure path: reports the error, fails any pending sync observers and frees the queue
     * for the next command.
     */
    final void onRequestError(Throwable error) {
        RestService.handleRequestError(error, mContext);
        onSynchronizationFailed();
        unblock();
    }

    @Override
    public void add(ContentCommand command) {
        mCommandQueue.add(command);
        Timber.d("Add command %s", command.getClass());
        if (!isBlocked()) mCommandQueue.next();
    }

    @Override
    public void cancel(ContentCommand command) {
        // Only removes the queued entry; a request already running for it is not disposed.
        mCommandQueue.remove(command);
    }

    /**
     * Takes the block only when it is free, so an in-flight command is never replaced.
     */
    private synchronized void block(ContentCommand command) {
        if (currentCommand == null) {
            Timber.d("Block for command %s", command.getClass());
            currentCommand = command;
        }
    }

    /**
     * Commands stay in the queue while they run and are removed only here, after which the queue
     * is asked for the next one. A repeated call does nothing because currentCommand is already
     * null.
     */
    private synchronized void unblock() {
        if (currentCommand != null) {
            mCommandQueue.remove(currentCommand);
            Timber.d("Unblock for command %s", currentCommand.getClass());
            currentCommand = null;
            mCommandQueue.next();
        }
    }

    private boolean isBlocked() {
        return currentCommand != null;
    }


    /**
     * Each local item not yet uploaded is routed through addItemsToQueue.
     */
    public void synchLocalContentToServer() {

        RealmResults<Content> items = mContentRepository.findNotUploaded();
        addItemsToQueue(items);
    }

    public void addItemsToQueue(RealmResults<Content> items) {
        // A server id of 0 marks an item the server has never seen, so it gets a create, which
        // chains the upload; any other id goes straight to upload. For example, items with ids 0
        // and 57 yield one create and one upload command.
        for (Content content : items) {
            ContentCommand command;
            if (content.getServerId() == 0) {
                command = new ContentCreateCommand(content);
            } else {
                command = new ContentUploadCommand(content);
            }
            command.addToQueue();

        }
    }

    /**
     * Same routing as the RealmResults overload, for a plain list.
     */
    public void addItemsToQueue(ArrayList<Content> items) {
        for (Content content : items) {
            ContentCommand command;
            if (content.getServerId() == 0) {
                command = new ContentCreateCommand(content);
            } else {
                command = new ContentUploadCommand(content);
            }
            command.addToQueue();

        }
    }

    public void updateItemFromServer(Content content) {
        // Refreshes one item by its server id through the get-one path, including the repeated
        // fetch while its status is not "success".
        ContentGetOneCommand contentGetOneCommand = new ContentGetOneCommand(content.getServerId());
        contentGetOneCommand.addToQueue();
    }


    public void deleteItem(long serverContentId, ContentRepository.TransactionObserver observer) {
        // The command holds the observer, which is told the delete's outcome directly.
        ContentDeleteCommand contentDeleteCommand = new ContentDeleteCommand(observer, serverContentId);
        contentDeleteCommand.addToQueue();
    }

    public void synchServerContentToLocal(ContentServerSynchronizationObserver observer) {
        // Starts paging from the first page. The observer is notified when the whole pass ends, or
        // on the first request failure.
        ContentGetListCommand command = new ContentGetListCommand(Constants.DEFAULT_FIRST_RESULT_LIST, Constants.DEFAULT_LIST_LENGTH);
        command.addToQueue();
        mObservers.add(observer);
    }

    public void synchServerContentToLocal() {
        ContentGetListCommand command = new ContentGetListCommand(Constants.DEFAULT_FIRST_RESULT_LIST, Constants.DEFAULT_LIST_LENGTH);
        command.addToQueue();
    }

    /**
     * The start and end values are passed to the list request unchanged.
     */
    public void synchServerContentToLocal(int start, int end) {
        ContentGetListCommand command = new ContentGetListCommand(start, end);
        command.addToQueue();
    }

    private void getList() {

        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        int startResultIndex = ((ContentGetListCommand) currentCommand).getStart();
        int endResultIndex = ((ContentGetListCommand) currentCommand).getEnd();
        subscription = service.getList(accessToken, startResultIndex, endResultIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<ServerContentList>>() {
                    @Override
                    public void accept(@NonNull ApiResponse<ServerContentList> serverContentListApiResponse) throws Exception {
                        onList(serverContentListApiResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The pages listed so far are dropped, so the next sync starts empty.
                        buffer.clear();
                        onRequestError(throwable);
                    }
                });
    }

    private void onList(ApiResponse<ServerContentList> response) {

        if (response.result.hasMore()) {
            // Pages chain, with the next page starting at this page's end and spanning
            // DEFAULT_LIST_LENGTH. For example, after a page ending at 40, the next covers 40 to
            // 40 plus DEFAULT_LIST_LENGTH.
            int start = ((ContentGetListCommand) currentCommand).getEnd();
            int end = start + Constants.DEFAULT_LIST_LENGTH;
            synchServerContentToLocal(start, end);
        }
        // Items from every page pile up here until the last page.
        ArrayList<ServerContent> items = response.result.getContent();
        for (ServerContent c : items) {
            buffer.add(c);
        }
        if (!response.result.hasMore()) {
            // An empty server list ends the pass at once with success.
            if (buffer.size() == 0) {
                unblock();
                onSynchronizationSuccess();
                return;
            }
//            collect local content need to upload to server
            List<Content> notPushedChangedContents = mContentRepository.findNotPushedEdited(buffer);
            // Edit commands for items changed locally but not pushed are queued ahead of the
            // get-by-ids command.
            for (Content content : notPushedChangedContents) {
                new ContentEditCommand(content).addToQueue();
            }

//            find content ids to download from server
            Long[] ids = mContentRepository.findNotDownloadedOrUpdatedIds(buffer);
            // With nothing to download the pass is done, and the buffer is emptied for the next
            // sync.
            if (ids.length == 0) {
                buffer.clear();
                unblock();
                onSynchronizationSuccess();
                return;
            }
            ContentGetByIdsCommand command = new ContentGetByIdsCommand(ids);
            command.addToQueue();
            // The ids array already holds what is needed from the buffer, so the buffer can be
            // emptied now.
            buffer.clear();
        }
        // Reached for middle pages as well as after queuing get-by-ids; the download chain reports
        // the sync result later.
        unblock();
    }

    private void getByIds() {

        CommunityService service = CommunityService.getInstance();
        String accessToken = mToken.get();
        // The whole id batch goes out in one request.
        Long[] ids = ((ContentGetByIdsCommand) currentCommand).getIds();
        subscription = service.get(accessToken, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<ServerContent>>>() {
                    @Override
                    public void accept(@NonNull ApiResponse<List<ServerContent>> response) throws Exception {
                        onGetByIds(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onRequestError(throwable);
                    }
                });
    }

    private void onGetByIds(ApiResponse<List<ServerContent>> response) {

        // An empty answer ends the pass with success, since nothing will be downloaded.
        if (response.result.size() == 0) {
            unblock();
            onSynchronizationSuccess();
        } else {
            for (int i = 0; i < response.result.size(); i++) {
                ServerContent c = response.result.get(i);
                // One download command is queued per returned item. Each one ends the pass only if
                // the queue reports it as the last download.
                ContentDownloadCommand command = new ContentDownloadCommand(c);
                command.addToQueue();
            }
            unblock();
        }
    }

    private void download() {

        ServerContent content = ((ContentDownloadCommand) currentCommand).getServerContent();
        String url = content.getFileUrl();

        // The file is fetched from the server-provided URL, then saved together with the item's
        // metadata. The command unblocks only after the local save finishes.
        subscription = FileController.downloadFile(url, mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        downloadedFile -> mContentRepository.saveServerContent(content, downloadedFile, new ContentRepository.TransactionObserver() {
                            @Override
                            public void onTransactionSuccess() {
                                // Unblock runs first, so the finished download is out of the queue
                                // before isLastDownload is checked.
                                ContentNetworkManager.this.unblock();
                                ContentNetworkManager.this.finishSynchronizationIfNeeded();
                            }

                            @Override
                            public void onTransactionError(Throwable error) {
                                Timber.e(error.getMessage());
                                ContentNetworkManager.this.unblock();
                                // A failed local save fails the sync for all observers, while
                                // downloads still queued keep running.
                                ContentNetworkManager.this.onSynchronizationFailed();
                            }
                        }),
                        throwable -> onRequestError(throwable));
    }

    private void finishSynchronizationIfNeeded() {
        // Success is reported only when the queue says this was the last download.
        if (mCommandQueue.isLastDownload()) {
            onSynchronizationSuccess();
        }
    }

    private void onSynchronizationSuccess() {
        // Each observer is told once and then the list is emptied, so a later pass reports only to
        // observers registered for it.
        if (mObservers.size() > 0) {
            for (int i = 0; i < mObservers.size(); i++) {
                ContentServerSynchronizationObserver o = mObservers.get(i);
                o.onSuccess();
            }
            mObservers.clear();
        }
    }

    private void onSynchronizationFailed() {
        // Mirrors the success report: each registered observer gets onError once, then the list is
        // emptied.
        if (mObservers.size() > 0) {
            for (int i = 0; i < mObservers.size(); i++) {
                ContentServerSynchronizationObserver o = mObservers.get(i);
                o.onError();
            }
            mObservers.clear();
        }
    }

    public void editItem(Content content) {
        // The edit uses the item's server id, so the item must already exist on the server.
        ContentEditCommand contentEditCommand = new ContentEditCommand(content);
        contentEditCommand.addToQueue();
    }
}
