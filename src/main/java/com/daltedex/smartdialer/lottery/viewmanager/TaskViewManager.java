/*
 * Builds and drives the lottery task list. init sets up a vertical RecyclerView with a divider,
 * fills the fixed task list and attaches the adapter, which sends each row to bindAd or bindTask
 * by item type. Progress, claim flags and the watch-video allowance are read from PrefUtil on
 * every bind, so the refresh methods only write a pref and notify the adapter. Countdown
 * subscriptions started for the watch row are collected in one CompositeSubscription, which
 * destroy clears. init must run before refreshWatchVideoButton or resetWatchVideoDuration, because
 * both use mAdapter without a null check.
 */
package com.daltedex.smartdialer.lottery.viewmanager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.lottery.IView;
import com.daltedex.smartdialer.lottery.task.TaskItem;
import com.daltedex.smartdialer.lottery.task.TypeAction;
import com.daltedex.smartdialer.lottery.task.TypeItem;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TaskViewManager extends AbsViewManager {

    /**
     * Serves both as the id of the watch-video row and as the pref key whose true value (the
     * default) means the video may be watched today.
     */
    private static final String WATCH_VIDEO_ID = "watch_video_id";
    /**
     * Package-visible so the click listeners can redraw a row after a claim.
     */
    TaskItemAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private ArrayList<TaskItem> mTaskList;
    /**
     * Holds every running watch-row countdown. bindAd clears it, bindTask removes one entry, and
     * destroy clears all of them.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public TaskViewManager(Activity activity, IView callback) {
        super(activity, callback);
    }

    /**
     * The watch-video row must stay at index 0, because the refresh methods redraw position 0.
     * Keys built with today's date give a fresh counter and a fresh claim id each day, so the
     * daily task resets without extra code.
     */
    private void createList() {
        mTaskList.add(TaskItem.build(WATCH_VIDEO_ID, "看视频",
                "每天限量发放\n先到先得", TypeItem.WATCH_VIDEO, "watch_video_count_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), 999, 0, TypeAction.ACTION_GAME));
        mTaskList.add(TaskItem.build("daily_level_2_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), "每天解锁2关", "抽奖机会+1", TypeItem.CHECK_VALUE,
                "game_level_count_" + DateAndTimeUtil.getDate(System.currentTimeMillis()), 2, 0, TypeAction.ACTION_GAME));
        mTaskList.add(TaskItem.build("level_20", "通过第20关", "抽奖机会+1", TypeItem.CHECK_VALUE,
                "max_game_level", 20, 0, TypeAction.ACTION_GAME));
        mTaskList.add(TaskItem.build("hero_4", "拥有4个英雄", "抽奖机会+1", TypeItem.CHECK_VALUE,
                "game_hero_count", 4, 1, TypeAction.ACTION_HOME));
        mTaskList.add(TaskItem.build("level_50", "通过第50关", "抽奖机会+1", TypeItem.CHECK_VALUE,
                "max_game_level", 50, 0, TypeAction.ACTION_GAME));
        mTaskList.add(TaskItem.build("level_80", "通过第80关", "抽奖机会+2", TypeItem.CHECK_VALUE,
                "max_game_level", 80, 0, TypeAction.ACTION_GAME));

    }

    @Override
    protected void destroy() {
        // Unsubscribes every countdown so none keeps writing into its TextView. The composite
        // stays usable afterwards.
        mCompositeSubscription.clear();
    }

    @Override
    public void init() {
        mTaskList = new ArrayList<>();
        mRecyclerView = (RecyclerView) mActivity.findViewById(com.game.matrix_archer.R.id.task_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mActivity, com.game.matrix_archer.R.drawable.divider_list);
        ((DividerItemDecoration) itemDecoration).setDrawable(drawable);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The list is filled before the adapter is created and attached, so getItemCount sees
        // every row.
        createList();
        mAdapter = new TaskItemAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * usedUp is the server's con flag, true once today's videos are used up; the pref key stores
     * its inverse, because the key means "the video may be watched".
     */
    public void refreshWatchVideoButton(boolean usedUp) {
        PrefUtil.setKey(WATCH_VIDEO_ID, !usedUp);
        // Only row 0 is rebound, because that is the watch-video row.
        mAdapter.notifyItemChanged(0);
    }

    public void resetWatchVideoDuration() {
        TLog.e("dev", "resetWatchVideoDuration");
        // Stores the current time as the last watch time, which updateWatchButton measures
        // against.
        PrefUtil.setKey("last_watch_video_ts", System.currentTimeMillis());
        // When the video is no longer allowed, the row shows the used-up text, which does not
        // depend on the timestamp, so no redraw is needed.
        if (PrefUtil.getKeyBoolean(WATCH_VIDEO_ID, true)) {
            mAdapter.notifyItemChanged(0);
        }
    }

    public void resume() {
        // mAdapter is set only in init, so a call before init does nothing. Otherwise every row is
        // rebound and re-reads its prefs.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Both row kinds share one holder type, so a holder can move between the watch row and a task
     * row. Each bind method therefore undoes what the other may have left behind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // Outer manager, reached by the click listeners
        final TaskViewManager manager = TaskViewManager.this;

        private View mTaskItemLayout;
        private TextView mTitleTv;
        private TextView mSubtitleTv;
        private TextView mActionTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(com.compat.R.id.title);
            mSubtitleTv = (TextView) itemView.findViewById(com.daltedex.permission.R.id.subtitle);
            mActionTv = (TextView) itemView.findViewById(com.daltedex.permission.R.id.action);
            mTaskItemLayout = itemView.findViewById(com.game.matrix_archer.R.id.task_item_layout);
        }

        public void bindAd(final int position) {
            // Clears every countdown in the manager, not just this row's, before updateWatchButton
            // may start a new one.
            mCompositeSubscription.clear();
            final TaskItem item = mTaskList.get(position);
            mTitleTv.setText(item.title);
            // The default is true, so the video counts as allowed until refreshWatchVideoButton
            // stores false.
            boolean canWatchAd = PrefUtil.getKeyBoolean(WATCH_VIDEO_ID, true);
            if (canWatchAd) {
                mSubtitleTv.setText(Html.fromHtml("每日机会<b><tt>限量，先到先得</tt></b>"));
                updateWatchButton(mActionTv);
            } else {
                mSubtitleTv.setText("今日机会已用完");
                mActionTv.setEnabled(false);
                mActionTv.setText("去完成");
            }

            mActionTv.setOnClickListener(new WatchVideoClickListener(this, position));
        }

        public void bindTask(final int position) {
            // A holder that showed the watch row may still run its countdown into mActionTv.
            if (mActionTv.getTag() instanceof Subscription) {
                // CompositeSubscription.remove also unsubscribes the removed countdown, so it
                // stops overwriting this row's action text.
                mCompositeSubscription.remove((Subscription) mActionTv.getTag());
            }
            final TaskItem item = mTaskList.get(position);
            mTitleTv.setText(item.title);
            mSubtitleTv.setText(item.subtitle);
            // The claim flag wins over progress. The listener is removed so a claimed row cannot
            // be claimed again.
            if (PrefUtil.getKeyBoolean(item.id, false)) {
                mActionTv.setText("已领取");
                mActionTv.setEnabled(false);
                mActionTv.setOnClickListener(null);
            } else {
                // Progress falls back to defaultValue when the key is unset. For example,
                // max_game_level 35 checked against level_50 gives 35 >= 50, which is false, so
                // the button reads 35/50 and opens the pending listener.
                int value = PrefUtil.getKeyInt(item.taskKey, item.defaultValue);
                boolean completed = value >= item.maxValue;
                if (completed) {
                    mActionTv.setText("领取");
                    mActionTv.setEnabled(true);
                    mActionTv.setOnClickListener(new ClaimRewardClickListener(this, item, position));
                } else {
                    mActionTv.setText(value + "/" + item.maxValue);
                    mActionTv.setEnabled(true);
                    mActionTv.setOnClickListener(new PendingTaskClickListener(this, item, position));
                }
            }
        }
    }

    /**
     * Formats a count of seconds as minutes and zero-padded seconds: 75 gives 1:15, 65 gives 1:05,
     * and 5 gives 0:05.
     */
    private String getTimeDate(int l) {
        int dsum = l / 60;
        int gewei = l % 60;
        String daoJiShi = dsum + ":" + gewei;
        if (gewei < 10) {
            daoJiShi = dsum + ":" + "0" + gewei;
        }
        return daoJiShi;
    }

    private static final int WATCH_VIDEO_INTERVAL = 0;

    private void updateWatchButton(final TextView tv) {
        // Milliseconds since the last recorded watch. With no stored timestamp, the default 0
        // makes this the current epoch time, so the button is enabled.
        long l = System.currentTimeMillis() - PrefUtil.getKeyLong("last_watch_video_ts", 0L);
        if (l > 0) {
            tv.setEnabled(true);
            tv.setText("去完成");
        } else {
            tv.setEnabled(false);
            // Reached only when the stored time is now or later. The cast applies before the
            // division, so l = -5000 gives -5, and takeTime = 0 + 5 + 1 = 6.
            final int takeTime = WATCH_VIDEO_INTERVAL - (int) l / 1000 + 1;
            final Subscription subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(takeTime)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            // Turns the tick index into seconds left. With takeTime 6, ticks 0
                            // through 5 become 5 through 0, shown as 0:05 down to 0:00.
                            return takeTime - aLong - 1;
                        }
                    })
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            tv.setEnabled(true);
                            tv.setText("领取");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            tv.setText(getTimeDate(aLong.intValue()));
                        }
                    });
            mCompositeSubscription.add(subscription);
            // The tag lets bindTask find and cancel this countdown if the holder is reused for a
            // task row.
            tv.setTag(subscription);
        }
    }

    public class TaskItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(com.game.matrix_archer.R.layout.layout_task_item_ag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows whose type is neither WATCH_VIDEO nor CHECK_VALUE are not bound.
            if (mTaskList.get(position).itemType == TypeItem.WATCH_VIDEO) {
                holder.bindAd(position);
            } else if (mTaskList.get(position).itemType == TypeItem.CHECK_VALUE) {
                holder.bindTask(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // This keeps the default type for every position, so both row kinds share one holder
            // layout.
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return mTaskList.size();
        }
    }

}
