/*
 * Keeps a cached list of map groups and wraps the server's group calls: create, join, leave,
 * delete, alias update, position exchange and loading the list. Each public action enqueues a
 * Retrofit call on the shared API and returns at once. Its result reaches callers only as an inner
 * message object posted on the default EventBus, so callers must subscribe to the matching message
 * class. Successful create, join, leave and delete calls also edit the cached list. That list
 * stays null until loadGroups succeeds or setGroups is called, and getInstance works only after
 * initialize has run.
 */
package com.norderen.android.mapapp.service;

import android.content.Context;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.datacontract.ExchangeGroupPositionsResponse;
import com.norderen.android.mapapp.purchase.datacontract.GetGroupsResponse;
import com.norderen.android.mapapp.purchase.datacontract.GroupCoordinate;
import com.norderen.android.mapapp.purchase.service.BaseServiceAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupRepository extends BaseServiceAgent {
    /**
     * Returns the live cached list itself, so edits made by leave, delete, create and join show up
     * in any reference a caller already holds.
     */
    public List<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    /**
     * Null until a successful loadGroups or a setGroups call. Create and join only append once it
     * exists, so a group created before the first load is cached only by the next load.
     */
    private List<GroupInfo> groups;

    /**
     * Returns null until initialize has been called.
     */
    public static GroupRepository getInstance() {
        return instance;
    }

    private static GroupRepository instance = null;

    /**
     * Each call replaces the singleton with a fresh instance whose cached groups are null again.
     */
    public static void initialize(Context context) {
        instance = new GroupRepository(context);
    }

    private final static String TAG = "GroupRepository";
    private final Context context;
    private final ApiManager.MapAppApi mapAppApi;
    private MapAppLogger logger = new MapAppLogger();
    private final EventBus eventBus;

    private GroupRepository(Context context) {
        // Holding the application context rather than the caller's context keeps this long-lived
        // singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        mapAppApi = ApiManager.getMapAppApi();
        eventBus = EventBus.getDefault();
    }

    /**
     * On success, appends the group with a true flag to the cache, if the cache is loaded, and
     * posts CreateGroupCompletedMessage. On an HTTP error the message carries the server's error
     * body text. On a transport failure it carries the localized create-error string.
     */
    public void createGroup(final  String name, String password) {
        Call<Void> call = mapAppApi.createGroup(name, password);

        call.enqueue(new Callback<Void>() {
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (groups != null)
                        groups.add(new GroupInfo(name, true));
                    eventBus.post(new CreateGroupCompletedMessage(name, response.isSuccessful(), null));
                } else {
                    String errorMessage = getErrorMessage(response, context.getString(R.string.group_create_error));
                    eventBus.post(new CreateGroupCompletedMessage(name, false, errorMessage));
                    logger.logWarning(TAG, "createGroup failed. " + errorMessage, null);
                }
            }

            public void onFailure(Call<Void> call, Throwable e) {
                eventBus.post(new CreateGroupCompletedMessage(name, false, context.getString(R.string.group_create_error)));
                logger.logError(TAG, "createGroup failed.", e);
            }
        });
    }

    /**
     * Same flow as createGroup, but caches the group with a false flag and posts
     * JoinGroupCompletedMessage. Only transport failures are logged here, not HTTP errors.
     */
    public void joinGroup(final String name, String password) {
        Call<Void> call = mapAppApi.joinGroup(name, password);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (groups != null)
                        groups.add(new GroupInfo(name, false));
                    eventBus.post(new JoinGroupCompletedMessage(name, response.isSuccessful(), null));
                } else {
                    eventBus.post(new JoinGroupCompletedMessage(name, response.isSuccessful(), getErrorMessage(response, context.getString(R.string.group_join_error))));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
                eventBus.post(new JoinGroupCompletedMessage(name, false, context.getString(R.string.group_join_error)));
                logger.logError(TAG, "joinGroup failed.", e);
            }
        });
    }

    /**
     * Enqueues the call and returns immediately, so the Coordinates array from the response body
     * arrives later in an ExchangePositionsMessage. Nothing is cached, and the coordinates are
     * null whenever success is false.
     */
    public void exchangeGroupPositionsSync(final String groupName, double latitude, double longitude, double heading) {
        Call<ExchangeGroupPositionsResponse> call = mapAppApi.exchangePositions(groupName, latitude, longitude, heading);

        call.enqueue(new Callback<ExchangeGroupPositionsResponse>() {
            public void onResponse(Call<ExchangeGroupPositionsResponse> call, Response<ExchangeGroupPositionsResponse> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new ExchangePositionsMessage(response.body().Coordinates, response.isSuccessful(), null));
                } else {
                    eventBus.post(new ExchangePositionsMessage(null, response.isSuccessful(), getErrorMessage(response, "Error")));
                }
            }

            public void onFailure(Call<ExchangeGroupPositionsResponse> call, Throwable e) {
                eventBus.post(new ExchangePositionsMessage(null, false, "TODO: Error message"));
                logger.logError(TAG, "exchangeGroupPositionsSync failed.", e);
            }
        });
    }

    /**
     * On success the message echoes the requested alias. On any failure its alias is null, so
     * subscribers should read alias only when success is true.
     */
    public void updateAlias(final String alias) {
        Call<Void> call = mapAppApi.updateGroupAlias(alias);

        call.enqueue(new Callback<Void>() {
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new AliasUpdatedMessage(alias, response.isSuccessful(), null));
                } else {
                    eventBus.post(new AliasUpdatedMessage(null, response.isSuccessful(), getErrorMessage(response, context.getString(R.string.group_update_alias_error))));
                }
            }

            public void onFailure(Call<Void> call, Throwable e) {
                eventBus.post(new AliasUpdatedMessage(null, false, context.getString(R.string.group_update_alias_error)));
                logger.logError(TAG, "updateAlias failed.", e);
            }
        });

    }

    /**
     * A successful load replaces the cached list with the server's groups. A failed load leaves
     * the previous cache untouched.
     */
    public void loadGroups() {
        Call<GetGroupsResponse> call = mapAppApi.getGroups();
        call.enqueue(new Callback<GetGroupsResponse>() {
            public void onResponse(Call<GetGroupsResponse> call, Response<GetGroupsResponse> response) {
                if (response.isSuccessful()) {
                    // The array is copied into an ArrayList so the cache can grow and shrink,
                    // because create, join, leave and delete call add and remove on it.
                    List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
                    Collections.addAll(groupInfoList, response.body().Groups);
                    setGroups(groupInfoList);
                    // Subscribers get the response array, not the cached list, so later edits to
                    // the cache are not reflected in this message.
                    eventBus.post(new LoadGroupsMessage(response.body().Groups, response.isSuccessful(), null));
                } else {
                    eventBus.post(new LoadGroupsMessage(null, response.isSuccessful(), getErrorMessage(response, "Error")));
                }
            }

            public void onFailure(Call<GetGroupsResponse> call, Throwable e) {
                eventBus.post(new LoadGroupsMessage(null,false, "TODO: error"));
                logger.logError(TAG, "loadGroups failed.", e);
            }
        });
    }

    /**
     * On success, removes the group from the cache and posts LeaveGroupsMessage. The server's
     * error text or the localized leave-error string is posted on failure.
     */
    public void leaveGroup(final String groupName) {
        Call<Void> call = mapAppApi.leaveGroup(groupName);

        call.enqueue(new Callback<Void>() {
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (getGroups() != null) {
                        // Scans from the end and removes only the first match it finds. With a
                        // cache of [A, B, A], leaving A removes index 2 and leaves [A, B]. A name
                        // that is not cached changes nothing, and the success message is still
                        // posted.
                        for (int i=getGroups().size()-1; i>= 0; i--) {
                            if (getGroups().get(i).Name.equals(groupName))
                            {
                                getGroups().remove(i);
                                break;
                            }
                        }
                    }
                    eventBus.post(new LeaveGroupsMessage(response.isSuccessful(), null, groupName));
                }
                else {
                    eventBus.post(new LeaveGroupsMessage(response.isSuccessful(), getErrorMessage(response, context.getString(R.string.group_leave_group_error)), groupName));
                }
            }

            public void onFailure(Call<Void> call, Throwable e) {
                eventBus.post(new LeaveGroupsMessage(false, context.getString(R.string.group_leave_group_error), groupName));
                logger.logError(TAG, "leaveGroup failed.", e);
            }
        });
    }

    /**
     * Mirrors leaveGroup, including the single backward removal from the cache, but calls the
     * delete endpoint and posts DeleteGroupsMessage.
     */
    public void deleteGroup(final String groupName) {
        Call<Void> call = mapAppApi.deleteGroup(groupName);

        call.enqueue(new Callback<Void>() {
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (getGroups() != null) {
                        for (int i=getGroups().size()-1; i>= 0; i--) {
                            if (getGroups().get(i).Name.equals(groupName))
                            {
                                getGroups().remove(i);
                                break;
                            }
                        }
                    }
                    eventBus.post(new DeleteGroupsMessage(response.isSuccessful(), null, groupName));
                }
                else {
                    eventBus.post(new DeleteGroupsMessage(response.isSuccessful(), getErrorMessage(response, context.getString(R.string.group_delete_group_error)), groupName));
                }
            }

            public void onFailure(Call<Void> call, Throwable e) {
                eventBus.post(new DeleteGroupsMessage(false, context.getString(R.string.group_delete_group_error), groupName));
                logger.logError(TAG, "deleteGroup failed.", e);
            }
        });
    }

    /**
     * Uses the raw text of the HTTP error body as the user-facing message. It falls back to
     * defaultMessage only when reading that body throws IOException.
     */
    private String getErrorMessage(Response response, String defaultMessage) {
        try {
            return response.errorBody().string();
        } catch (IOException exception) {
            return defaultMessage;
        }
    }

    /**
     * Base of every result event. All the posting code above sets errorMessage to null on success.
     * These are non-static inner classes, so each instance keeps a reference to its
     * GroupRepository and can only be created through one.
     */
    public class GroupRepositoryMessage {
        public final String errorMessage;
        public final boolean success;

        /**
         * Takes errorMessage before success, while the subclass constructors order their arguments
         * differently, so check each signature when creating one.
         */
        public GroupRepositoryMessage(String errorMessage, boolean success) {
            this.errorMessage = errorMessage;
            this.success = success;
        }
    }

    public class LeaveGroupsMessage extends GroupRepositoryMessage {
        /**
         * Set on success and on failure alike, so a subscriber can tell which request the result
         * belongs to.
         */
        public final String groupName;

        public LeaveGroupsMessage(boolean success, String errorMessage, final String groupName) {
            super(errorMessage, success);
            this.groupName = groupName;
        }
    }

    public class DeleteGroupsMessage extends GroupRepositoryMessage {
        public final String groupName;

        public DeleteGroupsMessage(boolean success, String errorMessage, final String groupName) {
            super(errorMessage, success);
            this.groupName = groupName;
        }
    }

    public class CreateGroupCompletedMessage extends GroupRepositoryMessage {
        public final String name;

        public CreateGroupCompletedMessage(final String name, boolean success, String errorMessage) {
            super(errorMessage, success);
            this.name = name;
        }
    }

    public class JoinGroupCompletedMessage extends GroupRepositoryMessage {
        public final String name;

        public JoinGroupCompletedMessage(final String name, boolean success, String errorMessage) {
            super(errorMessage, success);
            this.name = name;
        }
    }

    public class AliasUpdatedMessage extends GroupRepositoryMessage {
        public final String alias;

        public AliasUpdatedMessage(final String alias, boolean success, String errorMessage) {
            super(errorMessage, success);
            this.alias = alias;
        }
    }

    public class ExchangePositionsMessage extends GroupRepositoryMessage {
        /**
         * Null whenever success is false.
         */
        public final GroupCoordinate[] Coordinates;

        public ExchangePositionsMessage(final GroupCoordinate[] Coordinates, boolean success, String errorMessage) {
            super(errorMessage, success);
            this.Coordinates= Coordinates;
        }
    }

    public class LoadGroupsMessage extends GroupRepositoryMessage {
        /**
         * Null whenever success is false.
         */
        public final GroupInfo[] groups;

        public LoadGroupsMessage(GroupInfo[] groups, boolean success, String errorMessage) {
            super(errorMessage, success);
            this.groups= groups;
        }
    }
}
