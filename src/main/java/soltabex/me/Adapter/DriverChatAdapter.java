/*
 * The adapter works on the caller's list directly, so every add or remove it makes is seen by the
 * caller and is matched here by a notify call. A scroll listener calls onLoadMore once the last
 * position is visible and sets loading, so no second request starts. The caller then calls
 * setLoading to show the loading row, and insertData with the page. insertData clears loading and
 * the row before it appends. setScroll(false) stops any further requests.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import soltabex.me.Model.DriverChatData;
import soltabex.me.R;
import soltabex.me.Utility.Tools;

/**
 * Chat of one booking, newest message first in a reversed list, so the newest is at the bottom.
 * Messages from the driver (sendBy 1) and the user's own (sendBy 0) get their own bubble. The
 * list is the activity's own, which adds new messages at index 0; older pages are appended at
 * the end (the top of the screen), and a null entry there is the loading row.
 */
public class DriverChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; VIEW_PROG stands for a null entry in the list.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_DRIVER = 1;
    private final int VIEW_USER = 2;

    private ArrayList<DriverChatData> listChat;
    private SharedPreferences sharedPreferences;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private RecyclerView recyclerView;
    private boolean isScrollEnabled = true;

    public DriverChatAdapter(Activity ctx, RecyclerView recyclerView, ArrayList<DriverChatData> listChat,
                             SharedPreferences sharedPreferences) {
        this.recyclerView = recyclerView;
        this.listChat = listChat;
        this.sharedPreferences = sharedPreferences;
        lastItemViewDetector(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new ProgressViewHolder(v);
        }
        int layout = viewType == VIEW_DRIVER ? R.layout.row_driver_chat_driver : R.layout.row_driver_chat_user;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            DriverChatData data = listChat.get(position);
            messageViewHolder.tv_chat_message.setText(data.getMessage());
            // An empty createdAt is not converted. The text is still set to blank so that a
            // recycled view does not keep an older time.
            if (!data.getCreatedAt().equals("")) {
                messageViewHolder.tv_chat_time.setText(Tools.convertDateFormate(data.getCreatedAt(), sharedPreferences.getString("dateFormate", "")));
            } else {
                messageViewHolder.tv_chat_time.setText("");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        DriverChatData data = listChat.get(position);
        if (data == null) {
            return VIEW_PROG;
        }
        // Any sendBy other than 1 gets the user's bubble, not only 0.
        return data.getSendBy() == 1 ? VIEW_DRIVER : VIEW_USER;
    }

    @Override
    public int getItemCount() {
        return listChat.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Adds the loading row at the end of the list, which is the top of the screen, and only when
     * some messages are already listed.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            // The insert is posted so it runs after the current scroll or layout pass. The
            // runnable checks loading again, so if setLoaded ran in between, no row is added.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (loading && getItemCount() != 0) {
                        listChat.add(null);
                        notifyItemInserted(getItemCount() - 1);
                    }
                }
            });
            // loading is set at once, before the posted row appears, so the scroll listener asks
            // for no further page meanwhile.
            loading = true;
        }
    }

    public void insertData(List<DriverChatData> items) {
        // The loading row goes first so positionStart counts only real messages. Example: 20
        // messages plus the loading row make 21 items. setLoaded leaves 20, and a page of 10 is
        // inserted at positions 20 to 29.
        setLoaded();
        int positionStart = getItemCount();
        listChat.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void setLoaded() {
        loading = false;
        // Walks from the end down, so a removal does not shift the indexes still to be checked;
        // every null is removed, not only the last one.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (listChat.get(i) == null) {
                listChat.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * With scroll set to false, the listener never calls onLoadMore whatever position is visible.
     */
    public void setScroll(boolean scroll) {
        this.isScrollEnabled = scroll;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    // In the reversed list the last position is the oldest message, shown at the top.
    private void lastItemViewDetector(RecyclerView recyclerView) {
        // If no LinearLayoutManager is set before the adapter is built, no listener is added and
        // onLoadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // NO_POSITION means nothing is laid out yet. Example: with 30 messages the
                    // call comes when position 29 shows, and 30 is passed.
                    if (!loading && isScrollEnabled && lastPos != RecyclerView.NO_POSITION && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        // The offset of the next page is the number of messages already listed.
                        onLoadMoreListener.onLoadMore(getItemCount());
                        loading = true;
                    }
                }
            });
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_chat_message, tv_chat_time;

        public MessageViewHolder(View v) {
            super(v);
            tv_chat_message = (TextView) v.findViewById(R.id.tv_chat_message);
            tv_chat_time = (TextView) v.findViewById(R.id.tv_chat_time);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }
}
