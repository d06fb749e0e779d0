// Stand-in for the AWS SDK's TransferObserver (the AWS SDK is not used): passes one transfer's
// events to its listener, on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * This stub keeps no state, id getter or byte counts as the SDK's TransferObserver does; it
     * only posts each event to the listener set at that moment.
     */
    void stateChanged(final TransferState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(id, state);
                }
            }
        });
    }

    void progressChanged(final long bytesCurrent, final long bytesTotal) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgressChanged(id, bytesCurrent, bytesTotal);
                }
            }
        });
    }

    void error(final Exception ex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(id, ex);
                }
            }
        });
    }
}
