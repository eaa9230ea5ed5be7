/*
 * Lists the user's groups and lets them create, join, leave or delete a group, choose one active
 * group and change their alias. Each action shows a progress indicator and calls the
 * GroupRepository singleton. The result comes back as a message to one of the @Subscribe methods
 * on the main thread. That method closes the indicator and updates the adapter, then updateView
 * switches between the list and the empty-state text. The adapter, its list of items,
 * ApplicationState's active group name and the latest progress dialog are the state these methods
 * share.
 */
package com.norderen.android.mapapp.groups;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.ClientInfo;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.GroupInfo;
import com.norderen.android.mapapp.service.GroupRepository;
import com.norderen.android.mapapp.views.ToolbarBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupActivity extends ToolbarBaseActivity
        implements EditGroupAliasDialogFragment.OnEditAliasCompletedListener {

    private static final String TAG = "GroupActivity";

    /**
     * A singleton, so on recreation its cached group list can be reused without loading again.
     */
    private GroupRepository groupRepository;

    private TextView textViewProgressText;
    private View progressView;
    /**
     * Only the most recent dialog is kept. Each showProgressDialog call overwrites it, so
     * dismissDialog closes the latest one.
     */
    private ProgressDialog progressDialog;
    private ListView listViewGroups;
    private TextView textViewGroupInfo;
    private TextView textViewNoGroups;
    private TextView textViewAlias;

    private ApplicationState applicationState;
    private ClientInfo clientInfo;
    private MapAppLogger logger;

    /**
     * Stays null until the first populateList call, which is why updateView and appendNewGroup
     * check it.
     */
    private GroupInfoAdapter groupsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_group);
        this.initialize(getString(R.string.title_activity_group));

        logger = new MapAppLogger();
        groupRepository = GroupRepository.getInstance();

        listViewGroups = findViewById(R.id.listViewGroups);
        textViewAlias = findViewById(R.id.textViewAlias);
        applicationState = ApplicationState.getInstance();
        textViewNoGroups = findViewById(R.id.textViewNoGroups);
        textViewGroupInfo = findViewById(R.id.textViewGroupInfo);
        progressView = findViewById(R.id.progressInclude);
        textViewProgressText = findViewById(R.id.textViewProgress);
        clientInfo = applicationState.getClientInfo();

        ImageButton imageButton = findViewById(R.id.btn_edit_alias);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayEditGroupAliasDialog();
            }
        });

        // The alias shown here changes only after the repository confirms an update in
        // onUpdateAliasCompleted.
        textViewAlias.setText(clientInfo.Alias);

        loadGroups(savedInstanceState);
    }

    /**
     * With saved state, the list is rebuilt from the repository's cached groups and nothing is
     * requested. If that cache is null, it returns early: the adapter stays null and updateView is
     * not called. On a fresh start, it shows the inline progress view and asks the repository to
     * load, and the answer arrives in onLoadGroupsCompleted.
     */
    private void loadGroups(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            if(groupRepository.getGroups() == null)
                return;

            List<GroupInfoListItem> list = new ArrayList<>();
            for(GroupInfo groupInfo : groupRepository.getGroups()) {
                GroupInfoListItem item = new GroupInfoListItem(groupInfo.Name, groupInfo.IsAdmin);
                list.add(item);
            }

            populateList(list);
        }
        else {
            textViewProgressText.setText(getString(R.string.group_loading_groups));
            progressView.setVisibility(View.VISIBLE);

            groupRepository.loadGroups();
        }
    }

    /**
     * On failure, a toast is shown and the list stays unpopulated. Items are built with no active
     * flag, and populateList marks the active one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadGroupsCompleted(GroupRepository.LoadGroupsMessage message) {
        progressView.setVisibility(View.GONE);

        if(!message.success) {
            Toast.makeText(this, getString(R.string.group_load_groups_failed), Toast.LENGTH_LONG).show();

            return;
        }

        List<GroupInfoListItem> list = new ArrayList<>();
        for(GroupInfo groupInfo : message.groups) {
            GroupInfoListItem item = new GroupInfoListItem(groupInfo.Name, groupInfo.IsAdmin);
            list.add(item);
        }

        populateList(list);
    }

    /**
     * Creates a new adapter over the given list, marks the active group first, and installs the
     * row click handler. A click clears every flag and then flips the clicked row. For rows A
     * (active) and B, clicking B leaves only B active, saves "B" and finishes the activity.
     * Clicking A instead leaves no active row and stores null.
     */
    private void populateList(final List<GroupInfoListItem> groupInfoListItems) {
        trySetActiveGroup(groupInfoListItems);

        groupsAdapter = new GroupInfoAdapter(this, groupInfoListItems);
        listViewGroups.setAdapter(groupsAdapter);
        listViewGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row's tag is the item that GroupInfoAdapter.getView attached to it.
                GroupInfoListItem item = (GroupInfoListItem)v.getTag();

                boolean wasActive = item.isActiveGroup();

                // Loops over the list passed to populateList, which the adapter also keeps as its
                // items.
                for(GroupInfoListItem listItem : groupInfoListItems) {
                    listItem.setActiveGroup(false);
                }

                item.setActiveGroup(!wasActive);

                if(item.isActiveGroup()) {
                    Toast.makeText(GroupActivity.this, getString(R.string.group_start_sending), Toast.LENGTH_SHORT).show();
                    applicationState.setActiveGroup(item.Name);
                    groupsAdapter.notifyDataSetChanged();

                    finish();
                }
                else {
                    applicationState.setActiveGroup(null);
                    groupsAdapter.notifyDataSetChanged();
                }
            }
        });

        updateView();
    }

    /**
     * Marks at most the first item whose name matches. A null active group matches nothing,
     * because equals(null) is false.
     */
    private void trySetActiveGroup(final List<GroupInfoListItem> groupInfoListItems) {
        String activeGroup = applicationState.getActiveGroup();
        for(GroupInfoListItem item : groupInfoListItems) {
            if(item.Name.equals(activeGroup)) {
                item.setActiveGroup(true);
                break;
            }
        }
    }

    private void displayEditGroupAliasDialog() {
        logger.logInfo(TAG, "displayEditGroupAliasDialog");

        EditGroupAliasDialogFragment dlg = new EditGroupAliasDialogFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dlg, "@string/client_info_edit_group_alias_title");
        ft.commit();
    }

    /**
     * The tag is the item that the adapter put on the row's delete button. Owners must confirm and
     * then delete the group; other members leave at once without a prompt.
     */
    public void onDeleteGroupPressed(View view) {
        final GroupInfoListItem groupInfo = (GroupInfoListItem)view.getTag();

        logger.logInfo(TAG, "onDeleteGroupPressed, isAdmin = " + groupInfo.IsAdmin);

        if(groupInfo.IsAdmin) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.group_delete_hint));
            builder.setPositiveButton(getString(R.string.confirmation_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    deleteGroup(groupInfo);
                    dialog.cancel();
                }
            });

            builder.setNegativeButton(getString(R.string.confirmation_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.show();
        }
        else {
            leaveGroup(groupInfo);
        }
    }

    private void deleteGroup(GroupInfoListItem groupInfo) {
        logger.logInfo(TAG, "deleteGroup");
        showProgressDialog(getString(R.string.group_deleting_group));
        groupRepository.deleteGroup(groupInfo.Name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteGroupCompleted(GroupRepository.DeleteGroupsMessage message) {
        // Closes the progress dialog that deleteGroup opened.
        dismissDialog();

        if(message.success) {
            // The row is removed using the name carried in the message, not a reference to the
            // clicked row.
            removeGroup(message.groupName);
        }
        else {
            Toast.makeText(getBaseContext(), message.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void leaveGroup(GroupInfoListItem groupInfo) {
        logger.logInfo(TAG, "leaveGroup");
        showProgressDialog(getString(R.string.group_leaving_group));
        groupRepository.leaveGroup(groupInfo.Name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveGroupCompleted(GroupRepository.LeaveGroupsMessage message) {
        // Matches the progress dialog opened by leaveGroup.
        dismissDialog();

        if(message.success) {
            removeGroup(message.groupName);
        }
        else {
            Toast.makeText(getBaseContext(), message.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removed by name. A removed active group is no longer active, as when it is deselected.
     * updateView then switches to the empty-state text if this was the last group.
     */
    private void removeGroup(String groupName) {
        groupsAdapter.remove(groupName);
        if(groupName.equals(applicationState.getActiveGroup())) {
            applicationState.setActiveGroup(null);
        }

        updateView();
    }

    /**
     * The null check covers a result arriving before any progress dialog has been shown.
     */
    private void dismissDialog() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onEditAliasCompleted(String newAlias) {
        logger.logInfo(TAG, "onEditAliasCompleted");
        showProgressDialog("Updating alias...");
        groupRepository.updateAlias(newAlias);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAliasCompleted(GroupRepository.AliasUpdatedMessage message) {
        dismissDialog();

        if (message.success) {
            Toast.makeText(getBaseContext(), getText(R.string.client_info_group_alias_updated), Toast.LENGTH_SHORT).show();

            logger.logInfo(TAG, "onEditAliasCompleted, success");
            // The confirmed alias is written to the label, to clientInfo and to saved state, so
            // all three agree.
            textViewAlias.setText(message.alias);
            clientInfo.Alias = message.alias;
            applicationState.saveClientInfo(clientInfo);
        } else {
            logger.logInfo(TAG, "onEditAliasCompleted, success");
            Toast.makeText(getBaseContext(), message.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public void showProgressDialog(String message) {
        // Indeterminate and not cancelable, so only dismissDialog can close it. Each request that
        // opens it depends on its completion message arriving.
        progressDialog = ProgressDialog.show(GroupActivity.this, getString(R.string.group_progress_dialog_title), message, true, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_group, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case (R.id.action_create_group): {
                logger.logInfo(TAG, "create_group_pressed");
                displayCreateGroupDialog();

                return true;
            }
            case (R.id.action_connect_group): {
                logger.logInfo(TAG, "connect_group_pressed");
                displayConnectToGroupDialog();

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void displayCreateGroupDialog() {
        CreateGroupDialogFragment dlg = new CreateGroupDialogFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dlg, "@string/create_group_dialog_title");
        ft.commit();
    }

    private void displayConnectToGroupDialog() {
        ConnectToGroupDialogFragment dlg = new ConnectToGroupDialogFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dlg, "@string/connect_group_dialog_title");
        ft.commit();
    }

    /**
     * groupPassword already holds the hash made by ConnectToGroupDialogFragment, not the typed
     * PIN.
     */
    public void connectToGroup(String groupName, String groupPassword) {
        showProgressDialog(getString(R.string.group_joining_group));
        groupRepository.joinGroup(groupName, groupPassword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinGroupCompletedMessage(GroupRepository.JoinGroupCompletedMessage message) {
        dismissDialog();

        if(message.success) {
            // A joined group is added as non-admin, so its row shows the participant text and its
            // delete button leaves the group.
            appendNewGroup(message.name, false);
        }
        else {
            Toast.makeText(getBaseContext(), message.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Like connectToGroup, this receives the hashed PIN. Its result arrives in
     * onCreateGroupCompletedMessage.
     */
    public void createGroup(String groupName, String groupPassword) {
        showProgressDialog(getString(R.string.group_creating_group));
        groupRepository.createGroup(groupName, groupPassword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGroupCompletedMessage(GroupRepository.CreateGroupCompletedMessage message) {
        dismissDialog();

        if(message.success) {
            // The creator is added as admin, so the delete button on this row asks for
            // confirmation and deletes the group.
            appendNewGroup(message.name, true);
        }
        else {
            Toast.makeText(getBaseContext(), message.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends without checking for an existing row of the same name. With no list populated yet,
     * an empty one is built first.
     */
    private void appendNewGroup(String name, boolean isAdmin) {
        if(groupsAdapter == null)
            populateList(new ArrayList<GroupInfoListItem>());
        GroupInfoListItem item = new GroupInfoListItem(name, isAdmin);
        groupsAdapter.add(item);
        groupsAdapter.notifyDataSetChanged();

        updateView();
    }

    /**
     * The empty-state text shows when the adapter is null or holds no items. INVISIBLE hides views
     * but keeps their layout space.
     */
    private void updateView() {
        if(groupsAdapter == null || groupsAdapter.getItems().size() == 0) {
            textViewNoGroups.setVisibility(View.VISIBLE);
            textViewGroupInfo.setVisibility(View.INVISIBLE);
            listViewGroups.setVisibility(View.INVISIBLE);
        }
        else {
            textViewNoGroups.setVisibility(View.INVISIBLE);
            textViewGroupInfo.setVisibility(View.VISIBLE);
            listViewGroups.setVisibility(View.VISIBLE);
        }

    }
}
