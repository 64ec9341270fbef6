// Stand-in for RongCloud IMLib's client: holds the connection status the IM stand-in (RongIM) sets; no IM server here.
package io.rong.imlib;

/**
 * No connection drives the status here: it starts DISCONNECTED and changes only through
 * setCurrentConnectionStatus, unlike the real client.
 */
public class RongIMClient {
    private static final RongIMClient sInstance = new RongIMClient();
    private volatile ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public void setCurrentConnectionStatus(ConnectionStatusListener.ConnectionStatus status) {
        mStatus = status;
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}
