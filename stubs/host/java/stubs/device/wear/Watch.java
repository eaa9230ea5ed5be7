// Stand-in for a paired watch and the Wear data layer between it and the phone: not the real device
// or service. Messages and channel streams from the watch go to the app's listener service the way
// the data layer hands them on (found by the manifest's intent filters, called on a worker thread);
// what the phone sends back is recorded here.
package stubs.device.wear;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.WearableStatusCodes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

public final class Watch {
    public static final String NODE_ID = "watch-node-1";
    /** The phone's companion app for watches, installed once a watch is paired. */
    public static final String COMPANION_PACKAGE = "com.google.android.wearable.app";

    /** A message the phone sent. */
    public static final class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    private static final List<Message> messages = new CopyOnWriteArrayList<>();
    private static final Map<String, ByteArrayOutputStream> channelData = new ConcurrentHashMap<>();
    private static volatile boolean paired;

    private Watch() {
    }

    /** Pairs the watch: the companion app is installed and the watch is a connected node. */
    public static void pair() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = COMPANION_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = COMPANION_PACKAGE;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        messages.clear();
        channelData.clear();
        paired = true;
    }

    /** No watch: nothing installed, no node connected, nothing recorded. */
    public static void unpair() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(COMPANION_PACKAGE);
        messages.clear();
        channelData.clear();
        paired = false;
    }

    /** Messages the phone sent to the watch, oldest first. */
    public static List<Message> sentMessages() {
        return new ArrayList<>(messages);
    }

    /** What the phone wrote on its last channel with this path, or null. */
    public static byte[] channelData(String path) {
        ByteArrayOutputStream data = channelData.get(path);
        return data == null ? null : data.toByteArray();
    }

    /** The watch sends a message; returns once the phone's listener has handled it. */
    public static void sendMessage(String path, byte[] data) {
        MessageEvent event = new MessageEvent() {
            @Override
            public int getRequestId() {
                return 0;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public String getSourceNodeId() {
                return NODE_ID;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
        // Unlike the real data layer, this call blocks the caller until the listener service has
        // handled the event, or for at most 30 seconds.
        deliver(MessageClient.ACTION_MESSAGE_RECEIVED, path, service -> service.onMessageReceived(event));
    }

    /** The watch opens a channel and streams content on it; returns once the phone has handled it. */
    public static void openChannel(String path, byte[] content) {
        WatchChannel channel = new WatchChannel(NODE_ID, path, content);
        deliver(ChannelClient.ACTION_CHANNEL_EVENT, path, service -> service.onChannelOpened(channel));
    }

    private static void deliver(String action, String path, Consumer<WearableListenerService> call) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("wear://" + NODE_ID + path)).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            ServiceController<? extends Service> controller;
            try {
                controller = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            WearableListenerService service = (WearableListenerService) controller.get();
            Throwable[] failure = new Throwable[1];
            Thread thread = new Thread(() -> {
                try {
                    call.accept(service);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }, "WearableListenerService");
            thread.start();
            try {
                // If the listener is still running after 30 seconds, the service is destroyed
                // anyway and the call returns without an error.
                thread.join(30000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            controller.destroy();
            if (failure[0] != null)
                throw new IllegalStateException("The listener service failed", failure[0]);
        }
    }

    private static <T> Task<T> notConnected() {
        return Tasks.forException(new ApiException(new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED)));
    }

    /**
     * Every client method answered with this fails its task, where the real client would carry out
     * the operation.
     */
    private static <T> Task<T> unsupported() {
        return Tasks.forException(new UnsupportedOperationException("not in the stand-in"));
    }

    static final class WatchChannel implements ChannelClient.Channel {
        private final String nodeId;
        private final String path;
        final byte[] content;

        WatchChannel(String nodeId, String path, byte[] content) {
            this.nodeId = nodeId;
            this.path = path;
            this.content = content;
        }

        @Override
        public String getNodeId() {
            return nodeId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nodeId);
            // Only the node id and path are written to the parcel; the content a watch channel
            // carries is not.
            dest.writeString(path);
        }
    }

    static final class PhoneMessageClient extends MessageClient {
        PhoneMessageClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        @Override
        public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
            if (!paired || !NODE_ID.equals(nodeId))
                return notConnected();
            messages.add(new Message(nodeId, path, data));
            // The real client resolves to a request id; this stub resolves to the count of
            // recorded messages, so the first send after pair() gives 1.
            return Tasks.forResult(messages.size());
        }

        @Override
        public Task<byte[]> sendRequest(String nodeId, String path, byte[] data) {
            return unsupported();
        }

        @Override
        public Task<Void> addListener(OnMessageReceivedListener listener) {
            return unsupported();
        }

        @Override
        public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filterType) {
            return unsupported();
        }

        @Override
        public Task<Void> addRpcService(RpcService service, String path) {
            return unsupported();
        }

        @Override
        public Task<Void> addRpcService(RpcService service, String path, String nodeId) {
            return unsupported();
        }

        @Override
        public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
            // This always gives false because no listener can be added here; the real client
            // reports whether one was removed.
            return Tasks.forResult(false);
        }

        @Override
        public Task<Boolean> removeRpcService(RpcService service) {
            return Tasks.forResult(false);
        }
    }

    static final class PhoneChannelClient extends ChannelClient {
        PhoneChannelClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        @Override
        public Task<Channel> openChannel(String nodeId, String path) {
            if (!paired || !NODE_ID.equals(nodeId))
                return notConnected();
            // A channel the phone opens has no content, so getInputStream on it fails, unlike a
            // real channel the watch could write to.
            return Tasks.forResult(new WatchChannel(nodeId, path, null));
        }

        @Override
        public Task<InputStream> getInputStream(Channel channel) {
            byte[] content = ((WatchChannel) channel).content;
            return content == null ? unsupported() : Tasks.forResult(new ByteArrayInputStream(content));
        }

        @Override
        public Task<OutputStream> getOutputStream(Channel channel) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // A second channel on the same path replaces what the first one recorded.
            channelData.put(channel.getPath(), data);
            return Tasks.forResult(data);
        }

        @Override
        public Task<Void> close(Channel channel) {
            // Closing does nothing here; what was written stays readable through channelData.
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> close(Channel channel, int errorCode) {
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> receiveFile(Channel channel, Uri uri, boolean append) {
            return unsupported();
        }

        @Override
        public Task<Void> sendFile(Channel channel, Uri uri) {
            return unsupported();
        }

        @Override
        public Task<Void> sendFile(Channel channel, Uri uri, long startOffset, long length) {
            return unsupported();
        }

        @Override
        public Task<Void> registerChannelCallback(ChannelCallback callback) {
            return unsupported();
        }

        @Override
        public Task<Void> registerChannelCallback(Channel channel, ChannelCallback callback) {
            return unsupported();
        }

        @Override
        public Task<Boolean> unregisterChannelCallback(ChannelCallback callback) {
            return Tasks.forResult(false);
        }

        @Override
        public Task<Boolean> unregisterChannelCallback(Channel channel, ChannelCallback callback) {
            return Tasks.forResult(false);
        }
    }

    static final class PhoneNodeClient extends NodeClient {
        PhoneNodeClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
        }

        @Override
        public Task<List<Node>> getConnectedNodes() {
            if (!paired)
                return Tasks.forResult(Collections.emptyList());
            // While paired, the stub always lists exactly one nearby node with a fixed id and
            // name, whatever is really connected.
            return Tasks.forResult(Collections.singletonList(new Node() {
                @Override
                public String getDisplayName() {
                    return "Watch";
                }

                @Override
                public String getId() {
                    return NODE_ID;
                }

                @Override
                public boolean isNearby() {
                    return true;
                }
            }));
        }

        @Override
        public Task<Node> getLocalNode() {
            return unsupported();
        }

        @Override
        public Task<String> getNodeId(String nodeId) {
            return unsupported();
        }

        @Override
        public Task<String> getCompanionPackageForNode(String nodeId) {
            return unsupported();
        }
    }
}
