/*
 * Holds a group row's name, admin flag and active flag. setActiveGroup notifies the optional
 * listener with the property name, but only when the value really changes.
 */
package com.norderen.android.mapapp.groups;

public class GroupInfoListItem {
    public String Name;
    public boolean IsAdmin;

    private boolean _activeGroup;
    private OnDataChangedListener _listener;

    public GroupInfoListItem(String name, boolean isAdmin) {
        this.Name = name;
        this.IsAdmin = isAdmin;
    }

    public boolean isActiveGroup() {
        return _activeGroup;
    }

    public void setActiveGroup(final boolean value) {
        // Setting the current value again does nothing and sends no notification.
        if(_activeGroup != value) {
            _activeGroup = value;

            if(_listener != null) {
                _listener.onDataChanged("_activeGroup");
            }
        }
    }

    public OnDataChangedListener getListener() {
        return _listener;
    }

    public void setListener(OnDataChangedListener listener) {
        _listener = listener;
    }

    public interface OnDataChangedListener {
        void onDataChanged(String propertyName);
    }
}
